package com.almefen.assistant.main.activity;

import android.view.View;

/**
 * The title bar's back button of a settings screen: leaves it as the back key does.
 */
final class BackButtonClickListener implements View.OnClickListener {
	private final CommonSetActivity mActivity;

	BackButtonClickListener(CommonSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.onBackPressed();
	}
}
