package com.sollevex.map.activity;

import android.os.Bundle;
import android.os.Message;

import com.sollevex.map.service.model.HotelReservationInfo;

/**
 * Shows a reservation made, as the guarantee screen's own booking does (2305).
 */
final class ReservationTask implements Runnable {
	private final HotelGuaranteeActivity mActivity;
	private final HotelReservationInfo mInfo;

	ReservationTask(HotelGuaranteeActivity activity, HotelReservationInfo info) {
		mActivity = activity;
		mInfo = info;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("hotelName", mActivity.hotelName);
		bundle.putString("roomName", mActivity.roomName);
		bundle.putSerializable("hotelReservationInfo", mInfo);
		bundle.putSerializable("hotelAvailRSInfo", mActivity.hotelAvailInfo);
		bundle.putSerializable("userUniqueInfo", mActivity.userUniqueInfo);
		Message msg = mActivity.handler.obtainMessage(2305);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
