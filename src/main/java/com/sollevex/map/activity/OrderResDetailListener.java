package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

/**
 * The order made opens its details.
 */
final class OrderResDetailListener implements View.OnClickListener {
	private final HotelOrderResActivity mActivity;

	OrderResDetailListener(HotelOrderResActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelOrderResActivity activity = mActivity;
		activity.startActivity(new Intent(activity, HotelParticularsActivity.class).putExtra("resIDValue", activity.reservationInfo.getReservationId())
				.putExtra("hotelName", activity.hotelName).putExtra("roomName", activity.roomName).putExtra("userUniqueInfo", activity.userInfo));
	}
}
