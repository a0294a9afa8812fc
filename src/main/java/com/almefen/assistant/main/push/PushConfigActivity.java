/*
 * Edits push notification settings kept in PrefStore: the voice check box, under
 * PKEY_PUSH_NOTIFIA_VOICE with default true, and a daily time window whose defaults are 8:00 and
 * 22:00. onCreate loads the stored values and shows the window as "start-end" text. Tapping the
 * window row calls showTimePicker, which opens a dialog with two TimePickers preset from startTime
 * and endTime. Picker listeners and the confirm and cancel handlers are separate classes given
 * this activity, and they use the package-visible fields.
 */
package com.almefen.assistant.main.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.base.prefs.PrefStore;

public class PushConfigActivity extends Activity {
	private Button backButton;
	private CheckBox voiceCheckBox;
	private LinearLayout timeRangeLayout;

	TimePicker startTimePicker, endTimePicker;

	/**
	 * Stored in the form TimeUtil.fromHourMinute produces. TimeUtil.getHour and getMinute split
	 * them back out for the pickers.
	 */
	long startTime, endTime;

	PrefStore prefs;

	TextView timeRangeView;

	/**
	 * Both pickers are inflated again on each call, so the fields point at the pickers of the
	 * latest dialog.
	 */
	public final void showTimePicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater flater = LayoutInflater.from(getApplicationContext());
		View view = flater
				.inflate(AppResource.AppLayout.push_time_range, null);

		startTimePicker = (TimePicker) view
				.findViewById(AppResource.AppId.start_time_picker);
		endTimePicker = (TimePicker) view.findViewById(AppResource.AppId.end_time_picker);

		// The presets are applied before the change listeners are attached, so setting them does
		// not fire those listeners.
		startTimePicker.setCurrentHour(TimeUtil
				.getHour(startTime));
		startTimePicker.setCurrentMinute(TimeUtil
				.getMinute(startTime));

		endTimePicker.setCurrentHour(TimeUtil.getHour(endTime));
		endTimePicker.setCurrentMinute(TimeUtil.getMinute(endTime));

		startTimePicker
				.setOnTimeChangedListener(new StartTimeChangedListener(this));
		endTimePicker.setOnTimeChangedListener(new EndTimeChangedListener(this));

		// 确认 is the positive button and 取消 the negative one.
		builder.setPositiveButton("确认",new PositiveClickListener(this));
		builder.setNegativeButton("取消",new NegativeClickListener(this));
		builder.setView(view);
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResource.AppLayout.push_config);

		prefs = new PrefStore(getApplicationContext());

		backButton = (Button) findViewById(AppResource.AppId.config_back);
		backButton.setOnClickListener(new ConfigBackClickListener(this));

		voiceCheckBox = (CheckBox) findViewById(AppResource.AppId.voice_check);
		boolean isChecked = prefs.getPrefBoolean(
				"PKEY_PUSH_NOTIFIA_VOICE", true);

		voiceCheckBox.setChecked(isChecked);
		// Attached after setChecked, so restoring the saved state does not trigger the listener.
		voiceCheckBox.setOnCheckedChangeListener(new VoiceCheckedListener(this));

		timeRangeLayout = (LinearLayout) findViewById(AppResource.AppId.time_range_layout);
		timeRangeLayout.setOnClickListener(new TimeRangeClickListener(this));

		// With nothing saved, the window runs from 8:00 to 22:00.
		startTime = prefs.getPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME",
				TimeUtil.fromHourMinute(8, 0));

		endTime = prefs.getPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME",
				TimeUtil.fromHourMinute(22, 0));

		// Built as TimeUtil.format(startTime), then "-", then TimeUtil.format(endTime).
		String range = new StringBuilder(String.valueOf(TimeUtil.format(startTime))).append(
				"-").append(TimeUtil.format(endTime)).toString();

		timeRangeView = (TextView) findViewById(AppResource.AppId.time_range_text);
		timeRangeView.setText(range);
	}
}
