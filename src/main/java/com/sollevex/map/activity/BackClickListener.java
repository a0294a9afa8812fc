package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the list screen.
 */
final class BackClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	BackClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
