package com.sollevex.map.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.receiver.HotelDataReceiver;

import java.util.List;

/**
 * The user's favourites as the fetcher broadcasts them (type "collection", the hotels in JSON; none
 * when the service can't be reached) fill the list.
 */
final class CollectionDataCallback implements HotelDataReceiver.HotelDataCallback {
	private final HotelCollectionActivity mActivity;

	CollectionDataCallback(HotelCollectionActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onHotelDataReceived(String message, String messageType) {
		if (!"collection".equals(messageType)) {
			return;
		}
		if (mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
			mActivity.progressDialog.dismiss();
		}
		mActivity.hotels.clear();
		if (message != null) {
			List<HotelInfo> hotels = new Gson().fromJson(message, new TypeToken<List<HotelInfo>>() {
			}.getType());
			mActivity.hotels.addAll(hotels);
		}
		mActivity.hotelAdapter.notifyDataSetChanged();
	}
}
