package com.example.remind.view;

import android.view.View;

/**
 * The time: the time picker opens.
 */
final class TimeClickListener implements View.OnClickListener {
	private final TimeSelectActivity mActivity;

	TimeClickListener(TimeSelectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.showDialog(1);
	}
}
