package com.sollevex.map.activity;

import android.view.View;

/**
 * One night more.
 */
final class IncreaseNightsListener implements View.OnClickListener {
	private final HotelChooseDateActivity mActivity;

	IncreaseNightsListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.nights++;
		mActivity.remainingNights--;
		mActivity.refreshNights();
	}
}
