package com.example.remind.view;

import android.view.View;

/**
 * Stop: the ringing screen closes (and the ring stops with it).
 */
final class DismissClickListener implements View.OnClickListener {
	private final AlarmActivity mActivity;

	DismissClickListener(AlarmActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
