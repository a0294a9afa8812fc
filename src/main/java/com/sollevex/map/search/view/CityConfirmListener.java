package com.sollevex.map.search.view;

import android.view.View;

/**
 * The city picker's confirm button: leaves without a city picked.
 */
final class CityConfirmListener implements View.OnClickListener {
	private final CityActivity mActivity;

	CityConfirmListener(CityActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
