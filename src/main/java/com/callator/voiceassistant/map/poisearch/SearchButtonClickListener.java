package com.callator.voiceassistant.map.poisearch;

import android.view.View;

/**
 * The search sample's button: the sample search runs.
 */
final class SearchButtonClickListener implements View.OnClickListener {
	private final PoiSearchWidgetActivity mActivity;

	SearchButtonClickListener(PoiSearchWidgetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.testPoi(null);
	}
}
