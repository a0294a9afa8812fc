package com.sollevex.map.activity;

import android.os.Bundle;
import android.os.Message;

import com.sollevex.map.service.model.HotelReservationInfo;

/**
 * Shows a reservation made, as the order screen's own booking does (769).
 */
final class ReservationInfoTask implements Runnable {
	private final HotelFillOrderActivity mActivity;
	private final HotelReservationInfo mInfo;

	ReservationInfoTask(HotelFillOrderActivity activity, HotelReservationInfo info) {
		mActivity = activity;
		mInfo = info;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("hotelName", mActivity.hotelName);
		bundle.putString("roomName", mActivity.roomInfo.getRoomName());
		bundle.putSerializable("hotelReservationInfo", mInfo);
		bundle.putSerializable("hotelAvailRSInfo", mActivity.availInfo);
		bundle.putSerializable("userUniqueInfo", mActivity.userUniqueInfo);
		Message msg = mActivity.handler.obtainMessage(769);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
