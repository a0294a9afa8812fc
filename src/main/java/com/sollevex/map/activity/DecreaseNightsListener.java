package com.sollevex.map.activity;

import android.view.View;

/**
 * One night less.
 */
final class DecreaseNightsListener implements View.OnClickListener {
	private final HotelChooseDateActivity mActivity;

	DecreaseNightsListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.nights--;
		mActivity.remainingNights++;
		mActivity.refreshNights();
	}
}
