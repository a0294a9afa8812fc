package com.almefen.assistant.set;

import android.view.View;

/**
 * About's back button.
 */
final class BackClickListener implements View.OnClickListener {
	private final SetAboutActivity mActivity;

	BackClickListener(SetAboutActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
