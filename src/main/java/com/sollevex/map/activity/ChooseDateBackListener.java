package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the date screen without dates.
 */
final class ChooseDateBackListener implements View.OnClickListener {
	private final HotelChooseDateActivity mActivity;

	ChooseDateBackListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
