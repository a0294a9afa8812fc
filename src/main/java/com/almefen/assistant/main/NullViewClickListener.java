package com.almefen.assistant.main;

import android.view.View;

/**
 * Opened from the float button, the screen leaves the top free: a tap there closes it.
 */
final class NullViewClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	NullViewClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
