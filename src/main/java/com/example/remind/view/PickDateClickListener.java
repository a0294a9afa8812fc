package com.example.remind.view;

import android.view.View;

/**
 * The day: the date picker opens.
 */
final class PickDateClickListener implements View.OnClickListener {
	private final TimeSelectActivity mActivity;

	PickDateClickListener(TimeSelectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.showDialog(0);
	}
}
