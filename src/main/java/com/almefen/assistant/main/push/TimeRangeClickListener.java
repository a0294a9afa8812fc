package com.almefen.assistant.main.push;

import android.view.View;

/**
 * Opens the pickers of the hours push notifications may come in.
 */
final class TimeRangeClickListener implements View.OnClickListener {
	private final PushConfigActivity mActivity;

	TimeRangeClickListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.showTimePicker();
	}
}
