package com.almefen.assistant.main.push;

import android.widget.TimePicker;

/**
 * The end of the hours picked, kept until confirmed.
 */
final class EndTimeChangedListener implements TimePicker.OnTimeChangedListener {
	private final PushConfigActivity mActivity;

	EndTimeChangedListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mActivity.endTime = TimeUtil.fromHourMinute(hourOfDay, minute);
	}
}
