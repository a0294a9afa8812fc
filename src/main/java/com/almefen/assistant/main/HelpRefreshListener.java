package com.almefen.assistant.main;

import android.view.View;

/**
 * The back button leaves the help.
 */
final class HelpRefreshListener implements View.OnClickListener {
	private final HelpActivity mActivity;

	HelpRefreshListener(HelpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
