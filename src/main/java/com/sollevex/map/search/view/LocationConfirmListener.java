package com.sollevex.map.search.view;

import android.view.View;

/**
 * The location picker's confirm button: leaves without a location picked.
 */
final class LocationConfirmListener implements View.OnClickListener {
	private final LocationActivity mActivity;

	LocationConfirmListener(LocationActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
