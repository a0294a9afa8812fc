package com.example.remind.view;

import android.view.View;

/**
 * Save: the reminder is saved as edited.
 */
final class SaveClickListener implements View.OnClickListener {
	private final RemindESActivity mActivity;

	SaveClickListener(RemindESActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.submitRemind();
	}
}
