package com.almefen.assistant.main.push;

import android.widget.TimePicker;

/**
 * The start of the hours picked, kept until confirmed.
 */
final class StartTimeChangedListener implements TimePicker.OnTimeChangedListener {
	private final PushConfigActivity mActivity;

	StartTimeChangedListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mActivity.startTime = TimeUtil.fromHourMinute(hourOfDay, minute);
	}
}
