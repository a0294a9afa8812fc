/*
 * Push notification settings: a voice checkbox and a daily time window, each backed by AppConfig.
 * onCreate reads the stored start and end times, defaulting to 8:00 and 22:00, and shows them as
 * one "start-end" text. showTimeDialog creates two time pickers from the current startTime and
 * endTime fields. The picker, confirm, cancel, save and checkbox listeners each receive this
 * activity and work through its fields.
 */
package com.almefen.assistant.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.almefen.common.config.AppConfig;
import com.almefen.common.view.BaseActivity;

public class PushConfigActivity extends BaseActivity{
	TimePicker startTimePicker;
	TimePicker endTimePicker;
	private Button saveButton;
	private CheckBox voiceCheckBox;
	AppConfig appData;
	private LinearLayout timeLayout;
	long startTime;
	long endTime;
	TextView timeText;
	
	/**
	 * Inflates a new picker view on every call and stores both pickers in fields, so the listeners
	 * always see the pickers of the dialog now shown.
	 */
	public final void showTimeDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		LayoutInflater inflater=LayoutInflater.from(this.getApplicationContext());
		View customView= inflater.inflate(R.layout.timepickerview, null);

		startTimePicker=(TimePicker)customView.findViewById(R.id.datepicker_start);
		endTimePicker=(TimePicker)customView.findViewById(R.id.datepicker_end);
		// The pickers start from the stored values, split into hour and minute by AppConfig.
		startTimePicker.setCurrentHour(AppConfig.getHour(startTime));
		startTimePicker.setCurrentMinute(AppConfig.getMinutes(startTime));
		endTimePicker.setCurrentHour(AppConfig.getHour(endTime));
		endTimePicker.setCurrentMinute(AppConfig.getMinutes(endTime));
		
		startTimePicker.setOnTimeChangedListener(new StartTimeChangedListener(this));
		endTimePicker.setOnTimeChangedListener(new EndTimeChangedListener(this));
	
		builder.setPositiveButton("确认", new ConfirmListener(this));
		builder.setNegativeButton("取消", new CancelListener(this));
		builder.setView(customView);
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_pushconfig);
		
		appData=new AppConfig(this.getApplicationContext());
		saveButton=(Button)findViewById(R.id.pushconfig_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		voiceCheckBox=(CheckBox)findViewById(R.id.pushconfig_voiceCheckBox);
		// With no stored value, voice notification counts as on.
		boolean globalData=appData.getGlobalBoolean("PKEY_PUSH_NOTIFIA_VOICE", true);
		voiceCheckBox.setChecked(globalData);
		voiceCheckBox.setOnCheckedChangeListener(new VoiceCheckedListener(this));
		
		timeLayout=(LinearLayout)findViewById(R.id.pushconfig_timeLayout);
		timeLayout.setOnClickListener(new TimeLayoutClickListener(this));
		// Times are stored as longs; with no stored value the window runs from 8:00 to 22:00.
		startTime=appData.getPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME",AppConfig.getTimeMille(8, 0));
		endTime=appData.getPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME",AppConfig.getTimeMille(22, 0));
		// The label joins the two formatted times with a hyphen, so the defaults give the 8:00
		// time, a hyphen, then the 22:00 time.
		String timeStr=AppConfig.getDate(startTime)+"-"+AppConfig.getDate(endTime);
		timeText=(TextView)findViewById(R.id.pushconfig_timeText);
		timeText.setText(timeStr);
	}
	
}
