/*
 * Shows a reminder that has fired, found through RemindDao by the int extra EKEY_REMIND_ID, and
 * runs its side effects. onCreate loads the record and builds the shown text from all enabled
 * reminders due at the same moment. It then wires the buttons, calls startRemind, arms a
 * two-minute auto-close and starts RemindFlipCloseTtsService. startRemind saves the prior audio
 * state once, raises the music volume, updates or dispatches the record and may start
 * MediaService. onDestroy undoes this: it stops the media, unregisters the receiver, restores the
 * audio, restarts RemindService and drops the timer.
 */
package com.example.remind.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.remind.R;
import com.example.remind.util.QuietMode;
import com.example.remind.service.MediaService;
import com.example.remind.service.RemindFlipCloseTtsService;
import com.example.remind.service.RemindService;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.core.speech.RemindDispatcher;
import com.example.core.speech.RemindSessionManager;
import com.example.remindlib.vo.AlarmRecord;
import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen activity shown when a reminder alarm fires.
 * Plays alarm media and closes itself after 2 minutes via {@link Handler#postDelayed}.
 */
public class AlarmActivity extends BaseActivity {
	AnimationDrawable animation;
	private ImageView ivAlarm;
	private Button btnDismiss, btnSnooze;
	private String remindIdText;
	private TextView tvContent;
	AlarmClockSetting alarmScheduler;
	/**
	 * Every record passed to startRemind is appended here, including those delivered later through
	 * onNewIntent.
	 */
	List<AlarmRecord> handledReminds = new ArrayList<AlarmRecord>();
	private String displayText;
	/**
	 * Set in onCreate from the first eight characters of the remind time and the remainder;
	 * joinRemindNames concatenates them back for its time query.
	 */
	private String datePrefix, timePrefix, repeatCode;
	AlarmRecord remindVo;
	RemindDao remindDao;
	private Intent mediaIntent;
	/**
	 * Captured only on the first startRemind call and written back in onDestroy.
	 */
	private int savedRingerMode, savedVolume;
	private CloseBrocast closeReceiver;
	private Intent flipServiceIntent;
	private Handler handler = new Handler();
	/**
	 * Posted with a 120000 ms delay (2 minutes) in onCreate and removed in onDestroy, so it cannot
	 * fire after teardown.
	 */
	private Runnable autoCloseTask = new AutoCloseRunnable(this);
	private AudioManager audioManager;
	/**
	 * Holds the result of the last joinRemindNames query.
	 */
	private List<AlarmRecord> matchedReminds;

	/** Shows the alarm as a keyguard window (window type 2004). */
	@Override
	public void onAttachedToWindow() {
		getWindow().setType(2004);
		super.onAttachedToWindow();
	}

	/**
	 * onKeyDown finishes the activity on the Back key itself.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while the alarm is showing.
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);

		// Finish this activity when the close-alarm broadcast arrives.
		closeReceiver = new CloseBrocast();
		// The same action string is checked again in CloseBrocast.onReceive.
		IntentFilter it = new IntentFilter("CLOSE_ALARM_CLOCK_ACTION");
		this.registerReceiver(closeReceiver, it);

		remindDao = new RemindDao(this);
		this.alarmScheduler = new AlarmClockSetting();

		// A missing extra becomes -1, looked up as "-1". If no record is found, finish() is called
		// but onCreate carries on: views, the timer and the flip service are still set up, and
		// only startRemind is skipped.
		remindIdText = String.valueOf(getIntent().getIntExtra("EKEY_REMIND_ID", -1));
		remindVo = remindDao.findById(remindIdText);
		if (remindVo == null) {
			finish();
		} else {
			String dateTime = remindVo.getRemindTime();
			if (dateTime.length() > 6) {
				datePrefix = dateTime.substring(0, 8);
				timePrefix = dateTime.substring(8);
			}
			displayText = remindVo.getContent();
			// A null result (no record at that time) keeps the record's own content. Otherwise the
			// joined titles replace it, e.g. enabled matches "A", "B", "A" give "A,B".
			String stitchedContent = joinRemindNames(remindVo.getRemindMethod());
			displayText = (stitchedContent != null) ? stitchedContent : displayText;
			repeatCode = remindVo.getRepeatCode();
		}

		LogManager.d("AlarmActivity", "initParam()");

		ivAlarm = (ImageView) findViewById(R.id.iv_alarm);
		btnDismiss = (Button) findViewById(R.id.btn_alarm_stop);
		btnSnooze = (Button) findViewById(R.id.btn_alarm_again);
		tvContent = (TextView) findViewById(R.id.tv_alarm_content);

		// Pulse the alarm artwork via AnimationDrawable so it visibly calls for attention.
		animation = (AnimationDrawable) ivAlarm.getBackground();
		animation.setOneShot(false);
		ivAlarm.post(new AnimationStartRunnable(this));

		tvContent.setText(displayText);
		LogManager.d("AlarmActivity", "setListener()");

		btnDismiss.setOnClickListener(new DismissClickListener(this));
		btnSnooze.setOnClickListener(new SnoozeClickListener(this));

		// Start the alarm for this reminder.
		if (remindVo != null) {
			// true lets startRemind start MediaService; onNewIntent passes false, so later
			// reminders never start it.
			startRemind(remindVo, true);
		}

		// Close automatically after 2 minutes.
		LogManager.d("AlarmActivity", "addAutoCloseTimer()");

		handler.postDelayed(autoCloseTask, 120000);
		// Kept in a field so onDestroy can stop the same service.
		flipServiceIntent = new Intent(this, RemindFlipCloseTtsService.class);
		this.startService(flipServiceIntent);
	}

	@Override
	protected void onDestroy() {
		// Null when MediaService was never started, e.g. quiet mode or a record whose method is
		// not 1.
		if (mediaIntent != null) {
			this.stopService(mediaIntent);
			mediaIntent = null;
		}

		// unregisterReceiver throws when the receiver is not registered; that case is swallowed.
		try {
			this.unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			// receiver not registered
		}

		LogManager.e("=====alarmActivity============:" + RemindSessionManager.getInstance(getApplicationContext()).isInSpeechSession());
		// While a speech session is active the flip service keeps running and the preference is
		// left as is. Otherwise the service is stopped and REMIND_COME_SPEECH_FLIPCLOSE is
		// cleared.
		if (!RemindSessionManager.getInstance(getApplicationContext()).isInSpeechSession()) {
			this.stopService(flipServiceIntent);
			new com.callator.base.common.utl.BaseContext(getApplicationContext()).setPrefBoolean("REMIND_COME_SPEECH_FLIPCLOSE", false);
		}
		// Let RemindService re-evaluate its pending reminders.
		Intent jobIntent = new Intent(this, RemindService.class);
		jobIntent.putExtra("EKEY_SERVICE_ID", 0);
		this.startService(jobIntent);
		// Restore the volume and ringer mode the user had before the alarm.
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			audioManager.setRingerMode(savedRingerMode);
		}

		handler.removeCallbacks(autoCloseTask);// Stop the close task
		super.onDestroy();
		LogManager.d("AlarmActivity", "onDestroy()");
	}

	/**
	 * 按Home键或返回键关闭此窗口
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Back both finish and report the key as consumed; every other key goes to the
		// superclass.
		boolean rntVlu = true;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			rntVlu = super.onKeyDown(keyCode, event);
		}
		return rntVlu;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reminder arriving while this activity is already shown is handled without changing the
		// shown text; -1 and unknown ids are ignored.
		int id = intent.getIntExtra("EKEY_REMIND_ID", -1);
		if (id != -1) {
			AlarmRecord newRemind = remindDao.findById(id + "");
			if (newRemind == null)
				return;
			// 启动提醒
			startRemind(newRemind, false);
		}
	}

	@Override
	protected void onPause() {
		LogManager.d("AlarmActivity", "onPause()");
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogManager.d("AlarmActivity", "onStop()");
		// Leaving the screen in any way finishes the alarm, which leads to the onDestroy cleanup.
		this.finish();
		LogManager.i("zhangsan", "onStop");
	}

	public class CloseBrocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CLOSE_ALARM_CLOCK_ACTION")) {
				AlarmActivity.this.finish();
			}
		}
	}

	/**
	 * Queries records at datePrefix+timePrefix with the given code. It returns null when nothing
	 * matches; otherwise it returns the comma-joined contents of state-1 records in query order,
	 * each title once. That is an empty string if none are enabled.
	 */
	private String joinRemindNames(int repeatCode) {
		matchedReminds = remindDao.findByTime(datePrefix + timePrefix, repeatCode);
		if (matchedReminds.size() == 0) {
			return null;
		}
		String stitched = "";
		for (int i = 0; i < matchedReminds.size(); i++) {
			AlarmRecord vo = matchedReminds.get(i);
			if (vo.getState() != 1) {
				continue;
			}
			String title = vo.getContent();
			// A title already present as a whole entry in the joined text is skipped.
			if (("," + stitched + ",").contains("," + title + ",")) {
				continue;
			}
			if (stitched.length() != 0) {
				stitched += "," + title;
			} else {
				stitched += title;
			}
		}
		return stitched;
	}

	/**
	 * Text of 13 or more characters becomes its first 10 plus "...", e.g. "abcdefghijklm" gives
	 * "abcdefghij...". Shorter text and null come back unchanged.
	 */
	public static String shortenText(String text) {
		if (text != null && text.length() >= 13) {
			String shortenText = text.substring(0, 10) + "...";
			return shortenText;
		}
		return text;
	}

	/**
	 * Handle <code>remindVo</code> and start alarm media (ringtone + TTS audio).
	 */
	synchronized private void startRemind(AlarmRecord remindVo, boolean autoStopMedia) {
		handledReminds.add(remindVo);
		LogManager.d("AlarmActivity", "mainProcess()");
		// Saving the audio state only on the first call stops a second reminder from recording the
		// already-maxed volume as the user's own.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Capture the user's prior audio state before we mutate it; we restore these
			// in onDestroy so the user isn't left in silent mode or with low volume.
			savedRingerMode = audioManager.getRingerMode();
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// The music stream is raised to its maximum on every call, not just the first.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), -2);
		// For method 1, a clock type 1 record is cancelled, set to state 2 and the next alarm is
		// registered; other clock types go to RemindDispatcher. Media starts only outside quiet
		// mode and when the caller allows it. For any other method, the record is set to state 2
		// and its alarm is cancelled, with no media.
		if (remindVo.getRemindMethod() == 1) {
			if (remindVo.getClockType() == 1) {
				this.alarmScheduler.cancelAlarm(getApplicationContext(), remindVo.getId() + "");
				remindDao.updateState(remindVo.getId() + "", 2);// 修改提醒状态
				AlarmClockSetting.registerNextAlarm(getApplicationContext());// 注册下一条闹钟
			} else {
				RemindDispatcher.processRemind(remindVo, remindDao, getApplicationContext());
			}
			if (!QuietMode.isQuiet()) {
				if (autoStopMedia){
					mediaIntent = new Intent(this, MediaService.class);
					this.startService(mediaIntent);
				}
			}
		} else {
			remindDao.updateState(remindVo.getId() + "", 2);// 修改提醒状态
			this.alarmScheduler.cancelAlarm(getApplicationContext(), remindVo.getId() + "");
		}
	}

}
