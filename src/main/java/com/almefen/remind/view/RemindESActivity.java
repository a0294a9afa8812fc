/*
 * Adds a new reminder or edits and views an existing one, chosen by whether the launching extras
 * carry a "fileLength" key. onCreate clears the static ReminderTime fields, then in edit mode
 * fills them and the views from the extras. It also hands this activity to the listeners for the
 * action button, the save button and the repeat group. onActivityResult rewrites the current day
 * and time from a returned intent. onDestroy releases the player singleton and resets the
 * ReminderTime fields, since static values outlive this screen.
 */
package com.almefen.remind.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almefen.common.control.PlayerControl;
import com.almefen.common.util.DateUtil;
import com.almefen.common.util.ReminderTime;
import com.almefen.common.view.ItemActivity;
import com.almefen.remind.listener.SaveClickListener;

public class RemindESActivity extends ItemActivity {
	private int editMode = 0;//0:添加新记录 1：编辑或查看精确提醒记录
	private Button actionButton;
	private Button submitButton;
	private TextView reminderTimeText;
	/**
	 * Set only in edit mode; the first character decides whether the day is shown next to the
	 * time.
	 */
	String repeatFlag;
	
	/**
	 * Empty unless the extras carry "fileLength"; it is passed to SaveClickListener.
	 */
	private String fileLength = "";
	
	RadioButton stateDoneRadio;
	RadioButton statePendingRadio;
	private RadioGroup repeatGroup;
	private LinearLayout extraLayout;
	private LinearLayout detailLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903070);
		// 清空变量值
		ReminderTime.reminderDay = "";
		ReminderTime.reminderTime = "";
		ReminderTime.oldReminderDay = "";
		ReminderTime.oldReminderTime = "";
		// 模式无关变量
		bindViews(0, 2131558552, 2131558553, 2131558554,
				2131558550, 2131558545, 2131558548);
		// Default state is the string that selects statePendingRadio further down.
		ReminderTime.state = getString(2131361921);
		// 判断模式
		if (extras.containsKey("fileLength")) {// 添加提醒
			fileLength = extras.getString("fileLength");
			editMode = 0;
		} else {
			editMode = 1;
		}

		reminderTimeText = (TextView) findViewById(2131558540);
		if (editMode == 1) { // view
			// Chained assignment loads the current and the old copy with the same value, so both
			// start equal.
			ReminderTime.oldReminderDay = ReminderTime.reminderDay = extras.getString("reminderDay");
			ReminderTime.oldReminderTime = ReminderTime.reminderTime = extras.getString("reminderTime");
			ReminderTime.exactDay = extras.getString("exactDay");
			ReminderTime.time = extras.getString("time");
			repeatFlag = extras.getString("repeatFlag");

			String rm;
			// A flag starting with "0" shows the formatted day, a space and the time; any other
			// first character, e.g. "1", shows the time alone. The flag must be non-empty.
			if (!repeatFlag.substring(0, 1).equals("0"))
				rm = DateUtil.formatTime(ReminderTime.reminderTime, this);
			else
				rm = DateUtil.formatDay(ReminderTime.reminderDay) + " "
						+ DateUtil.formatTime(ReminderTime.reminderTime, this);
			reminderTimeText.setText(rm);
		}

		int m = editMode;
		actionButton = (Button) findViewById(2131558541);
		actionButton.setVisibility(View.VISIBLE);
		if (m == 0){
			actionButton.setText(getString(2131361929));
		}else{
			
			actionButton.setText(getString(2131361930));
		}
		
		actionButton.setOnClickListener(new ActionClickListener(this));

		int mode2 = editMode;

		submitButton = (Button) findViewById(2131558555);
		// The save listener receives the mode and fileLength decided above, so both must be
		// settled before this line.
		submitButton.setOnClickListener(new SaveClickListener(mode2, this,
				titleView, contentView, resFlag, itemId,fileLength, exactDay ));
		
		repeatGroup = (RadioGroup) findViewById(2131558535);
		repeatGroup.setVisibility(View.VISIBLE);
		repeatGroup.setOnCheckedChangeListener(repeatChangeListener);

		statePendingRadio = (RadioButton) findViewById(2131558537);
		stateDoneRadio = (RadioButton) findViewById(2131558538);
		
		// Only edit mode syncs the radios; a stored state matching neither string leaves them as
		// the layout set them.
		if (editMode == 1) {
			String state = extras.getString("state");
			if (state.equals(getString(2131361921)) && !statePendingRadio.isChecked()) {
				statePendingRadio.setChecked(true);
				stateDoneRadio.setChecked(false);
			}
			if (state.equals(getString(2131361922)) && !stateDoneRadio.isChecked()) {
				statePendingRadio.setChecked(false);
				stateDoneRadio.setChecked(true);
			}
		}
		detailLayout = (LinearLayout) findViewById(2131558530);
		extraLayout = (LinearLayout) findViewById(2131558551);
		
		// 时长为零时隐藏相关控件
		String timeLength = extras.getString("timeLength");
		// The exact string is compared, so another format such as "0:00:00" keeps everything
		// visible; timeLength must be present in the extras.
		if (timeLength.equals("00:00:00")) {
			
			btnPrimary.setVisibility(View.GONE);
			btnSecondary.setVisibility(View.GONE);
			btnTertiary.setVisibility(View.GONE);
			
			detailLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 is handled; the old day and time copies keep the values loaded in
		// onCreate.
		if (resultCode == 0) {

			Bundle bundle = data.getExtras();
			ReminderTime.reminderDay = bundle.getString("reminderDay");
			ReminderTime.reminderTime = bundle.getString("reminderTime");

			String rm;
			if (!repeatFlag.substring(0, 1).equals("0"))
				rm = DateUtil.formatTime(ReminderTime.reminderTime, this);
			else
				rm = DateUtil.formatDay(ReminderTime.reminderDay) + " "
						+ DateUtil.formatTime(ReminderTime.reminderTime, this);

			reminderTimeText.setText(rm);

		}
	}


	/**
	 * Built when the activity object is constructed, before onCreate attaches it to repeatGroup.
	 */
	private RadioGroup.OnCheckedChangeListener repeatChangeListener = new RepeatCheckListener(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playerControl = PlayerControl.getInstance();
		playerControl.release();

		// Resets every ReminderTime field that onCreate or onActivityResult may have written, so
		// the next reminder screen starts from empty values.
		ReminderTime.modified = false;
		ReminderTime.saved = false;
		ReminderTime.repeatType = 0;
		ReminderTime.title = "";
		ReminderTime.content = "";
		ReminderTime.exactDay = "";
		ReminderTime.time = "";
		ReminderTime.reminderDay = "";
		ReminderTime.reminderTime = "";
		ReminderTime.oldReminderDay = "";
		ReminderTime.oldReminderTime = "";
		ReminderTime.state = getString(2131361921);
		ReminderTime.fileName = "";
		ReminderTime.extra = null;

	}

	
}
