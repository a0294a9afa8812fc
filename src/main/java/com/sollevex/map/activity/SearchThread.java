package com.sollevex.map.activity;

import com.sollevex.map.info.HotelSearchInfo;

/**
 * Searches for the list screen (its search, or the one given) in the sort it shows, answering to
 * its handler.
 */
final class SearchThread implements Runnable {
	private final HotelListActivity mActivity;
	private final HotelSearchInfo mInfo;

	SearchThread(HotelListActivity activity, HotelSearchInfo info) {
		mActivity = activity;
		mInfo = info;
	}

	@Override
	public void run() {
		HotelSearchInfo info = mInfo == null ? mActivity.searchInfo : mInfo;
		mActivity.handler.obtainMessage(1, mActivity.hotelDataFetcher.fetch(mActivity, info, mActivity.sortType, null, null))
				.sendToTarget();
	}
}
