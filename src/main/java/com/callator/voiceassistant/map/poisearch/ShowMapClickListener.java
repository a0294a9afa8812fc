package com.callator.voiceassistant.map.poisearch;

import android.view.View;

/**
 * The list's map button: the map shows all the places.
 */
final class ShowMapClickListener implements View.OnClickListener {
	private final PoiSearchListActivity mActivity;

	ShowMapClickListener(PoiSearchListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startToActivity(mActivity.mPoiList);
	}
}
