/*
 * Lets the user pick a date and time for a reminder. onCreate reads the repeatFlag and reminderDay
 * extras, and unless repeatFlag is "0" the date row is hidden. Tapping the date or time text opens
 * a picker built in onCreateDialog for one of two ids, each starting at the current moment. Back
 * sets result code 1 and finishes.
 */
package com.example.remind.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.remind.R;
import com.callator.base.common.utl.BaseActivity;

import java.util.Calendar;

public class TimeSelectActivity extends BaseActivity {

	/**
	 * Ids that select which picker onCreateDialog builds.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int TIME_DIALOG_ID = 1;

	TextView dateView;
	TextView timeView;

	private Calendar calendar = null;
	private LinearLayout repeatLayout;

	private Button confirmButton;


	String reminderDay = "";

	String extraValue = "";
	private String repeatFlag = "";
	boolean repeat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_time_select);

		repeatLayout = (LinearLayout) findViewById(R.id.date_layout);

		dateView = (TextView) findViewById(R.id.date_text);
		timeView = (TextView) findViewById(R.id.time_text);

		confirmButton = (Button) findViewById(R.id.confirm_button);
		// Requires extras carrying repeatFlag; a missing bundle or flag throws a
		// NullPointerException on the next lines.
		Bundle b = getIntent().getExtras();

		repeatFlag = b.getString("repeatFlag");
		reminderDay = b.getString("reminderDay");

		if (repeatFlag.equals("0")) {
			repeat = false;
		} else {
			// 如果不是发生一次类型，那么日期一项应该设为不可修改
			repeat = true;

			repeatLayout.setVisibility(View.GONE);
		}

		dateView.setOnClickListener(new PickDateClickListener(this));
		timeView.setOnClickListener(new TimeClickListener(this));
		confirmButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// A fresh Calendar each time, so the picker opens at now, not at reminderDay;
			// Calendar.MONTH is zero-based, as DatePickerDialog expects.
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DateSetListener(this)
					, calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG_ID:
			calendar = Calendar.getInstance();

			// The final true shows a 24-hour clock.
			dialog = new TimePickerDialog(this, new TimeSetListener(this)
					, calendar.get(Calendar.HOUR_OF_DAY), calendar
					.get(Calendar.MINUTE), true);
			break;
		}
		// Any other id returns null, so no dialog is shown.
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 1 with an empty intent and closes; every other key returns false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();

			setResult(1, intent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
