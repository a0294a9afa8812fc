package com.sollevex.map.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.util.DateUtil;

import java.text.SimpleDateFormat;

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
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long in = System.currentTimeMillis();
		long nights = 1;
		try {
			in = format.parse(activity.searchInfo.getCheckinDate()).getTime();
			nights = DateUtil.daysBetween(in, format.parse(activity.searchInfo.getCheckoutDate()).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		open(activity, hotel, in, nights);
	}

	/** Opens the hotel's rooms for the nights from check-in. */
	static void open(Context context, HotelInfo hotel, long checkinTime, long nights) {
		context.startActivity(new Intent(context, HotelParticularListActivity.class).putExtra("hotelRespondInfo", hotel)
				.putExtra("checkinTime", checkinTime).putExtra("day", nights));
	}
}
