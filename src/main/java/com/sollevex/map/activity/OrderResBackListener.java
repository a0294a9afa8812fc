package com.sollevex.map.activity;

import android.view.View;

/**
 * Done: leaves the order made.
 */
final class OrderResBackListener implements View.OnClickListener {
	private final HotelOrderResActivity mActivity;

	OrderResBackListener(HotelOrderResActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
