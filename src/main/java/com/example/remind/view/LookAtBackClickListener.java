package com.example.remind.view;

import android.view.View;

/**
 * Back: the reminder's details close.
 */
final class LookAtBackClickListener implements View.OnClickListener {
	private final RemindLookAtActivity mActivity;

	LookAtBackClickListener(RemindLookAtActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
