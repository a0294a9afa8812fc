/*
 * Lets the user pick a reminder date and time. onCreate reads repeatFlag and reminderDay from the
 * extras and hides the repeat layout unless the flag is exactly "0". It registers this activity
 * with the AppSettings singleton and hands it to four click listeners. onCreateDialog builds a
 * date picker for id 0 and a 24-hour time picker for id 1, both starting at the clock's current
 * values. Back returns result code 1 and finishes.
 */
package com.almefen.remind.view;

import android.app.Activity;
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

import com.almefen.common.util.AppSettings;

import java.util.Calendar;

public class TimeSelectActivity extends Activity {
	private Calendar calendar = null;

	AppSettings timePickerHelper;

	Button dateButton;
	Button timeButton;

	String reminderDay = "";
	String exactTime = "";

	private Button confirmButton;
	private Button cancelButton;
	private LinearLayout repeatLayout;

	private String repeatFlag = "";// 循环提醒标记

	boolean repeatEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903153);

		repeatLayout = (LinearLayout) findViewById(2131558777);
		dateButton = (Button) findViewById(2131558779);
		timeButton = (Button) findViewById(2131558781);

		timePickerHelper = AppSettings.getInstance();
		
		// Paired with removeActivity in onDestroy and in the back-key path, so a back press
		// removes it twice.
		timePickerHelper.addActivity(this);

		confirmButton = (Button) findViewById(2131558783);
		cancelButton = (Button) findViewById(2131558784);

		Bundle bn = this.getIntent().getExtras();
		repeatFlag = bn.getString("repeatFlag");
		reminderDay = bn.getString("reminderDay");

		// equals is called on the flag, so the extras must carry repeatFlag; any other value, e.g.
		// "1", hides repeatLayout.
		if (repeatFlag.equals("0")) { // 不重复
			repeatEnabled = false;
		} else {
			repeatEnabled = true;
			repeatLayout.setVisibility(View.GONE);
		}

		dateButton.setOnClickListener(new DateClickListener(this));
		timeButton.setOnClickListener(new TimeClickListener(this));
		confirmButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Initial values come from the clock at the moment the dialog is built, not from
			// reminderDay.
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DateSetListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			calendar = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimeSetListener(this),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timePickerHelper.removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 1 with no extras; RemindESActivity's onActivityResult acts only on code
			// 0.
			setResult(1, new Intent());
			timePickerHelper.removeActivity(this);
			finish();
			// Returning true consumes the back key, so the default handling does not run as well.
			isDown = true;
		} else {
			isDown = false;
		}
		return isDown;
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
