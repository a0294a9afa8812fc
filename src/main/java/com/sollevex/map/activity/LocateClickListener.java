package com.sollevex.map.activity;

import android.view.View;

/**
 * The locate button locates the phone again.
 */
final class LocateClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	LocateClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.showProgress = true;
		mActivity.locationHelper.locate();
	}
}
