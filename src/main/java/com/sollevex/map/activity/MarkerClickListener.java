package com.sollevex.map.activity;

import android.view.View;

import com.sollevex.map.info.HotelInfo;

/**
 * A hotel's marker on the map opens the hotel.
 */
final class MarkerClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;
	private final HotelInfo mHotel;

	MarkerClickListener(HotelListActivity activity, HotelInfo hotel) {
		mActivity = activity;
		mHotel = hotel;
	}

	@Override
	public void onClick(View v) {
		open(mActivity, mHotel);
	}

	/** Opens the hotel's rooms for the stay searched. */
	static void open(HotelListActivity activity, HotelInfo hotel) {
	}
}
