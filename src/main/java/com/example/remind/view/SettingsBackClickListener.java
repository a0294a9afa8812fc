package com.example.remind.view;

import android.view.View;

/**
 * The title bar's back.
 */
final class SettingsBackClickListener implements View.OnClickListener {
	private final CommonSetActivity mActivity;

	SettingsBackClickListener(CommonSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.onBackPressed();
	}
}
