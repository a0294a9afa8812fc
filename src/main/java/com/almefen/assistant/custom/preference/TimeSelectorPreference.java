/*
 * Lets the user pick an hour and minute in a 24-hour TimePicker dialog and stores the choice as a
 * long millisecond timestamp. The dialog starts from the persisted timestamp, or from the current
 * time when nothing is stored. A positive close applies the picked hour and minute to today's
 * date, offers the value to the change listener, persists it if accepted, and shows it as an HH:mm
 * summary.
 */
package com.almefen.assistant.custom.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.almefen.assistant.main.R;

import java.util.Date;

public class TimeSelectorPreference extends DialogPreference {

	private TimePicker timePicker;

	public TimeSelectorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.set_weather_timepicker);
	}

	public TimeSelectorPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Pads each field to two digits in the local time zone, so 7:05 becomes "07:05" and 14:30
	 * stays "14:30".
	 */
	private static String formatTime(Date time) {
		String hour;
		String min;
		if (time.getHours() < 10) {
			hour = "0" + time.getHours() + ":";
		} else {
			hour = time.getHours() + ":";
		}
		if (time.getMinutes() < 10) {
			min = "0" + time.getMinutes();
		} else {
			min = time.getMinutes() + "";
		}
		return hour + min;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);

		Date date;
		if (this.shouldPersist()) {
			// The current time is the fallback when no value has been persisted yet.
			date = new Date(getPersistedLong(System.currentTimeMillis()));
		} else {
			date = new Date();
		}
		timePicker.setCurrentHour(date.getHours());
		timePicker.setCurrentMinute(date.getMinutes());
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		if (this.shouldPersist()) {
			// Zero is treated as nothing stored, and in that case the summary keeps whatever it
			// already had.
			long time = getPersistedLong(0);
			if (time != 0) {
				setSummary(formatTime(new Date(time)));
			}
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Clearing focus commits a value still being typed into the picker's fields before it is
		// read.
		timePicker.clearFocus();
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		// Only the hour and minute are replaced, so the date and seconds stay current: picking
		// 08:15 at 14:30:42 gives today at 08:15:42.
		Date date = new Date();
		date.setHours(hour);
		date.setMinutes(minute);
		long value = date.getTime();
		if (positiveResult) {
			if (callChangeListener(value)) {
				persistLong(value);
			}
			// The summary shows the picked time even when the change listener rejects it.
			setSummary(formatTime(date));
		}
	}
}
