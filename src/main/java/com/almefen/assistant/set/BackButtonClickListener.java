package com.almefen.assistant.set;

import android.view.View;

/**
 * The background screen's back button.
 */
final class BackButtonClickListener implements View.OnClickListener {
	private final SetBackgroundActivity mActivity;

	BackButtonClickListener(SetBackgroundActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
