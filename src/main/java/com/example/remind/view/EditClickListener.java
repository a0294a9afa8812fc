package com.example.remind.view;

import android.view.View;

/**
 * Edit: the reminders can be picked for deleting.
 */
final class EditClickListener implements View.OnClickListener {
	private final RemindMainActivity mActivity;

	EditClickListener(RemindMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.setEditMode(true);
	}
}
