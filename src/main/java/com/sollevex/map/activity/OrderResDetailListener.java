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
		HotelOrderResActivity a = mActivity;
		a.startActivity(new Intent(a, HotelParticularsActivity.class).putExtra("resIDValue", a.reservationInfo.getReservationId())
				.putExtra("hotelName", a.hotelName).putExtra("roomName", a.roomName).putExtra("userUniqueInfo", a.userInfo));
	}
}
