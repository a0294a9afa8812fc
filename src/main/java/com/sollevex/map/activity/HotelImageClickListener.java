package com.sollevex.map.activity;

import android.widget.Toast;
import android.view.View;

/**
 * The hotel's picture names the hotel and room ordered.
 */
final class HotelImageClickListener implements View.OnClickListener {
	private final HotelParticularsActivity mActivity;

	HotelImageClickListener(HotelParticularsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(mActivity, mActivity.hotelName + " " + mActivity.roomName, Toast.LENGTH_SHORT).show();
	}
}
