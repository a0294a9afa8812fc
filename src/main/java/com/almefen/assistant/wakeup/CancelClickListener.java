package com.almefen.assistant.wakeup;

import android.view.View;

/**
 * Cancel: the wake-up mode stays as it was.
 */
final class CancelClickListener implements View.OnClickListener {
	private final WakeUpActivity mActivity;

	CancelClickListener(WakeUpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
