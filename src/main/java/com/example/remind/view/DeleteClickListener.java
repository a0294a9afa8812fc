package com.example.remind.view;

import android.view.View;

/**
 * Delete: the picked reminders are deleted, their alarms cancelled, and the list shown again.
 */
final class DeleteClickListener implements View.OnClickListener {
	private final RemindMainActivity mActivity;

	DeleteClickListener(RemindMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.deleteSelected();
		mActivity.loadReminders();
		mActivity.setEditMode(false);
	}
}
