/*
 * Edits one reminder passed as the Serializable extra "remindvo". onCreate fills the title,
 * content, time label and on/off radios, and seeds the static RemindTimeCache with the record's
 * day and time. The time picker's result, handled in onActivityResult, may replace that cached
 * selection. submitRemind checks the cached day and time, rejects past times when turning the
 * reminder on, saves through saveRemind and sets or cancels the alarm. It then broadcasts
 * UpdateWidget and finishes.
 */
package com.example.remind.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.remind.R;
import com.example.remind.common.RemindTimeCache;
import com.example.remind.common.TimeFormatter;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.callator.base.common.utl.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity for editing a single reminder: on/off radio group, title/content
 * EditTexts and the reminder time.
 */
public class RemindESActivity extends BaseActivity {
	/**
	 * Never set in onCreate; submitRemind creates it before any saveRemind call.
	 */
	private RemindDao remindDao;
	private AlarmClockSetting alarmScheduler;

	private LinearLayout layoutDetail;
	private Button btnConfirm, btnSave;
	private EditText etContent, etTitle;
	private RadioGroup repeatGroup;
	private TextView tvTime;

	protected AlarmRecord remindVo;
	/**
	 * A first character of "0" makes the time label include the day; any other shows only the
	 * time.
	 */
	String repeatCode;
	RadioButton onceRadio, repeatRadio;
	/**
	 * Starts as the record's state; submitRemind treats 1 as on and 2 as off.
	 */
	int remindType;
	private ImageButton btnPickTime;

	/**
	 * The current time is formatted and parsed again to drop seconds, so a time in the current
	 * minute is not past. If it is 09:30:45, an input ending in 0930 compares equal and counts as
	 * future. Unparseable input keeps the initial true.
	 */
	private static boolean isPastTime(String dateTime) {
		boolean pastTime = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			long newTime = sdf.parse(dateTime).getTime();
			long currentTime = sdf.parse(sdf.format(new Date())).getTime();
			if (newTime >= currentTime) {
				pastTime = false;
			} else {
				pastTime = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return pastTime;
	}

	private RadioGroup.OnCheckedChangeListener checkedListener = new RepeatCheckedListener(this);
	
	
	/**
	 * 保存提醒数据到数据库
	 */
	private void saveRemind() {
		String title = etTitle.getText().toString();
		// Titles over 10 characters keep 10 plus "。。。". Content over 20 keeps only 15 plus "...",
		// so 21 characters become 18, while exactly 20 is kept whole.
		if (title.length() > 10) {
			title = title.substring(0, 10) + "。。。";
		}
		String content= etContent.getText().toString();
		if (content.length() > 20) {
			content = content.substring(0, 15) + "...";
		}
		// The state comes from remindVo, so callers set it first. The time comes from the cache,
		// and the repeat code is left as it was.
		remindDao.updateRemind(remindVo.getId(), remindVo.getState(),
				title, content,
				RemindTimeCache.selectedDay + RemindTimeCache.selectedTime, remindVo.getRepeatCode());
	}

	/**
	 * 提交修改，更新闹钟
	 */
	public final void submitRemind() {
		// Both cached parts must be non-empty; otherwise a details_time toast is shown and the
		// screen stays open.
		if (RemindTimeCache.selectedDay != null && RemindTimeCache.selectedDay.length() > 0 && RemindTimeCache.selectedTime != null && RemindTimeCache.selectedTime.length() > 0) {
			if (remindType == 1) {// 开启
				if (remindDao == null) {
					remindDao = new RemindDao(getApplicationContext());
				}
				if (alarmScheduler == null) {
					alarmScheduler = new AlarmClockSetting();
				}

				// Methods 1 and 3 share this path and method 2 has its own. For any other method,
				// nothing is saved or scheduled, yet the widget broadcast and finish still happen.
				if (remindVo.getRemindMethod() == 1 || remindVo.getRemindMethod() == 3) {
					{
						if (remindVo.getClockType() == 1) {
							if (isPastTime(RemindTimeCache.selectedDay + RemindTimeCache.selectedTime)) {
								Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.be_over_time_message), Toast.LENGTH_LONG).show();
								return;
							}

							remindVo.setState(1);
							saveRemind();

							alarmScheduler.setAlarm(getApplicationContext(), RemindTimeCache.selectedDay, RemindTimeCache.selectedTime, remindVo.getId() + "");
						} else {
							if (isPastTime(RemindTimeCache.selectedDay + RemindTimeCache.selectedTime)) {
								Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.be_over_time_message), Toast.LENGTH_LONG).show();
								return;
							}

							// 取消之前的闹钟
							if (remindVo.getState() == 1) {// 开启
								alarmScheduler.cancelAlarm(getApplicationContext(), remindVo.getId() + "");
							}
							remindVo.setState(1);
							saveRemind();

							alarmScheduler.setAlarm(getApplicationContext(), RemindTimeCache.selectedDay, RemindTimeCache.selectedTime, remindVo.getId() + "");
						}

					}
				} else if (remindVo.getRemindMethod() == 2) {
					if (isPastTime(RemindTimeCache.selectedDay + RemindTimeCache.selectedTime)) {
						Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.be_over_time_message), Toast.LENGTH_LONG).show();
						return;
					}

					remindVo.setState(1);

					saveRemind();

					alarmScheduler.setAlarm(getApplicationContext(), RemindTimeCache.selectedDay, RemindTimeCache.selectedTime, remindVo.getId() + "");

				}
			} else if (remindType == 2) {// 关闭
				if (remindDao == null) {
					remindDao = new RemindDao(getApplicationContext());
				}

				// Turning a reminder off skips the past-time check: state 2 is saved and the alarm
				// is cancelled.
				remindVo.setState(2);

				saveRemind();

				if (alarmScheduler == null) {
					alarmScheduler = new AlarmClockSetting();
				}
				alarmScheduler.cancelAlarm(getApplicationContext(), remindVo.getId() + "");

			}
			// 通知桌面
			Intent intent = new Intent("com.callator.voiceassistant.ui.widget.remind.UpdateWidget");
			intent.putExtra("REMIND_ID", remindVo.getId());
			getApplicationContext().sendBroadcast(intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.details_time), Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 is handled, and its extras must hold reminderDay and reminderTime.
		if (resultCode == 0) {
			Bundle bundle = data.getExtras();

			RemindTimeCache.selectedDay = bundle.getString("reminderDay");// 设置选中的提醒日期
			RemindTimeCache.selectedTime = bundle.getString("reminderTime");// 设置选中的提醒时间

			String item = null;
			// The same label rule as in onCreate.
			if (!repeatCode.substring(0, 1).equals("0")) {// 不需要显示日期
				item = TimeFormatter.formatTime(RemindTimeCache.selectedTime, this);
			} else {
				item = TimeFormatter.formatDay(RemindTimeCache.selectedDay) + " " + TimeFormatter.formatTime(RemindTimeCache.selectedTime, this);
			}
			tvTime.setText(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_settings);

		remindVo = (AlarmRecord) this.getIntent().getSerializableExtra("remindvo");
		// With no record there is nothing to edit, so the activity closes before any view lookup.
		if (remindVo == null) {
			finish();
			return;
		}
		tvTime = (TextView) findViewById(R.id.tv_evs_time);
		btnSave = (Button) findViewById(R.id.btn_evs_okSave);

		layoutDetail = (LinearLayout) findViewById(R.id.layout_evs_eventDetails);
		layoutDetail.setVisibility(View.VISIBLE);

		repeatGroup = (RadioGroup) findViewById(R.id.btn_evs_repeatGroup);
		repeatGroup.setVisibility(View.VISIBLE);
		repeatGroup.setOnCheckedChangeListener(checkedListener);

		etContent = (EditText) findViewById(R.id.et_evs_content);
		etTitle = (EditText) findViewById(R.id.et_evs_title);
		etContent.setVisibility(View.VISIBLE);
		etTitle.setVisibility(View.VISIBLE);

		onceRadio = (RadioButton) findViewById(R.id.btn_evs_RepeatNo);
		repeatRadio = (RadioButton) findViewById(R.id.btn_evs_Repeat);
		btnConfirm = (Button) findViewById(R.id.btn_evs_RepeatOk);
		btnConfirm.setVisibility(View.VISIBLE);
		btnPickTime = (ImageButton) findViewById((R.id.ib_evs_back));

		repeatCode = remindVo.getRepeatCode();
		String remindTime = remindVo.getRemindTime();
		String displayTime = "";
		// remindTime and baseTime need at least eight characters: the first eight are the day, the
		// rest the time.
		String reminderDay = remindTime.substring(0, 8);
		String reminderTime = remindTime.substring(8);
		// The originals keep the loaded values, while the selected ones may later be replaced by
		// the picker.
		RemindTimeCache.originalDay = RemindTimeCache.selectedDay = remindTime.substring(0, 8);
		RemindTimeCache.originalTime = RemindTimeCache.selectedTime = remindTime.substring(8);
		RemindTimeCache.baseDay = remindVo.getBaseTime().substring(0,8);
		RemindTimeCache.baseTime = remindVo.getBaseTime().substring(8);
		if (!repeatCode.substring(0, 1).equals("0")) {// 不需要显示日期
			displayTime = TimeFormatter.formatTime(reminderTime, this);
		} else {
			displayTime = TimeFormatter.formatDay(reminderDay) + " " + TimeFormatter.formatTime(reminderTime, this);
		}

		tvTime.setText(displayTime);

		remindType = remindVo.getState();
		// State 1 checks onceRadio and state 2 checks repeatRadio; any other state leaves the
		// layout's default.
		if (remindType == 1 && onceRadio.isChecked() == false) {
			onceRadio.setChecked(true);
			repeatRadio.setChecked(false);
		}
		if (remindType == 2 && repeatRadio.isChecked() == false) {
			onceRadio.setChecked(false);
			repeatRadio.setChecked(true);
		}

		etContent.setText(remindVo.getContent());
		etTitle.setText(remindVo.getTitle());
		btnConfirm.setText(getString(R.string.confirm));
		btnConfirm.setOnClickListener(new ConfirmClickListener(this));
		btnSave.setOnClickListener(new SaveClickListener(this));
		btnPickTime.setOnClickListener(new PickTimeClickListener(this));
	}
}
