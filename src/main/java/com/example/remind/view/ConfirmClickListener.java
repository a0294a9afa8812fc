package com.example.remind.view;

import android.view.View;

/**
 * OK: the reminder is saved as edited.
 */
final class ConfirmClickListener implements View.OnClickListener {
	private final RemindESActivity mActivity;

	ConfirmClickListener(RemindESActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.submitRemind();
	}
}
