package com.example.remind.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.remind.common.TimeFormatter;

/**
 * The day picked (kept as yyyyMMdd).
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	private final TimeSelectActivity mActivity;

	DateSetListener(TimeSelectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		mActivity.reminderDay = String.format("%04d%02d%02d", year, month + 1, day);
		mActivity.dateView.setText(TimeFormatter.formatDay(mActivity.reminderDay));
	}
}
