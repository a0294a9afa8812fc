package com.example.remind.view;

import android.view.View;

/**
 * Cancel: the list leaves edit mode.
 */
final class CancelClickListener implements View.OnClickListener {
	private final RemindMainActivity mActivity;

	CancelClickListener(RemindMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.setEditMode(false);
	}
}
