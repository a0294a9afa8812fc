package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the nights' prices.
 */
final class FeeSubmitClickListener implements View.OnClickListener {
	private final HotelFeeActivity mActivity;

	FeeSubmitClickListener(HotelFeeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
