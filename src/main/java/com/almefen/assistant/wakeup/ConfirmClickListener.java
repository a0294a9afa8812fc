package com.almefen.assistant.wakeup;

import android.view.View;

/**
 * OK: the wake-up mode picked is kept and applied.
 */
final class ConfirmClickListener implements View.OnClickListener {
	private final WakeUpActivity mActivity;

	ConfirmClickListener(WakeUpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		WakeUpActivity.applyWakeUpMode(mActivity, mActivity.selectedIndex);
		mActivity.finish();
	}
}
