package com.sollevex.map.activity;

import com.sollevex.map.receiver.HotelDataReceiver;

/**
 * Hotel data changed elsewhere (HOTELDATA_RECEIVER): the list shows it again.
 */
final class HotelDataListener implements HotelDataReceiver.HotelDataCallback {
	private final HotelListActivity mActivity;

	HotelDataListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onHotelDataReceived(String message, String messageType) {
		mActivity.listAdapter.notifyDataSetChanged();
	}
}
