package com.example.remind.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.example.remind.common.TimeFormatter;

/**
 * The time picked (kept as HHmm).
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private final TimeSelectActivity mActivity;

	TimeSetListener(TimeSelectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		mActivity.extraValue = String.format("%02d%02d", hour, minute);
		mActivity.timeView.setText(TimeFormatter.formatTime(mActivity.extraValue, mActivity));
	}
}
