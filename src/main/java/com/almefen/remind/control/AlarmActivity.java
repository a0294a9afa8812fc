/*
 * Shows the alarm screen for a reminder that is due. onCreate loads the reminder named by the
 * BKEY_REMINDID extra, reads its start and end dates, and shows the titles of the local reminders
 * in that range. startAlarm saves the ringer mode and stream volume, raises the volume to its
 * maximum and hands each reminder in the range to RemindScheduler, either silently or with sound.
 * Leaving by the back or home key, onStop, finish or destruction ends in stopAlarm, which restores
 * the saved audio settings and cancels the pending auto-close task.
 */
package com.almefen.remind.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.common.model.ReminderRecord;
import com.almefen.common.observer.ObserverRegistry;
import com.almefen.common.service.AssistantService;
import com.almefen.common.service.MediaService;
import com.almefen.common.util.Logger;
import com.almefen.common.view.UmengActivity;
import com.almefen.remind.data.RemindAction;
import com.almefen.remind.data.RemindCallback;

import java.util.List;

public class AlarmActivity extends UmengActivity {
	private AudioManager audioManager;
	private Button cancelButton;
	private ImageView alarmImage;
	private RemindScheduler alarmPlayer;
	private Button confirmButton;
	AnimationDrawable frameAnimation;
	private Handler handler5 = new Handler();
	ReminderRecord currentRemind;
	private RemindCallback remindDb;
	String remindNumber;
	private String remindTag;
	private String remindTitles;
	/**
	 * The ringer mode and stream 3 volume from before startAlarm changed them. stopAlarm writes
	 * them back, so they must be captured before the volume is raised.
	 */
	private int savedRingerMode;
	private int savedVolume;
	/**
	 * Posted with a 120000 ms (two-minute) delay at the end of onCreate and removed in stopAlarm,
	 * so it cannot fire once the alarm has been stopped some other way.
	 */
	private Runnable autoCloseTask = new AutoCloseTask(this);
	/**
	 * Non-null only while this activity has a MediaService running. stopAlarm nulls it, so a
	 * repeated call does not stop the service again.
	 */
	private Intent mediaIntent;
	String endDate, startDate;
	private TextView titleText;

	/**
	 * Relies on startAlarm having set audioManager and the saved values. It runs from both finish
	 * and onDestroy, so it can run twice for one screen. The second run skips stopService but
	 * starts AssistantService with service id 5 again and rewrites the same saved volume and
	 * ringer mode.
	 */
	private void stopAlarm() {
		if (mediaIntent != null) {
			stopService(mediaIntent);
			mediaIntent = null;
		}
		
		Intent intent = new Intent(this, AssistantService.class);
		intent.putExtra("EKEY_SERVICE_ID", 5);
		startService(intent);

		audioManager.setStreamVolume(3, savedVolume, 8);
		audioManager.setRingerMode(savedRingerMode);
		handler5.removeCallbacks(autoCloseTask);
	}

	/**
	 * Must run after onCreate has set remindDb, alarmPlayer, startDate and endDate. The audio
	 * state is saved before the volume is raised, because stopAlarm restores exactly these saved
	 * values.
	 */
	private void startAlarm() {
		Logger.info("AlarmActivity", "mainProcess()");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		savedRingerMode = audioManager.getRingerMode();
		savedVolume = audioManager.getStreamVolume(3);
		audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3), -2);
		List<ReminderRecord> localReminders = remindDb.queryReminders(startDate, endDate);
		// Each reminder in the date range goes to the scheduler by id. remindTag and remindNumber
		// are overwritten on each pass, so they end up holding the last reminder's values, or keep
		// their onCreate values when the list is empty.
		for (ReminderRecord item : localReminders) {
			remindTag = item.getTag();
			remindNumber = item.getId() + "";
			if (isSilentRemind(remindTag)) {
				alarmPlayer.notifySilently(this, remindNumber);
			} else {
				alarmPlayer.playAlarm(this, startDate, endDate, remindNumber, remindTag);
			}
		}

		// MediaService is started only when ObserverRegistry reports no active observer.
		// mediaIntent records that this activity started it.
		if (!ObserverRegistry.isActive()) {
			mediaIntent = new Intent(this, MediaService.class);
			startService(mediaIntent);
		}
	}

	/**
	 * Only the first character of the tag decides: '0' means the reminder is notified without
	 * sound. The tag must be non-null and non-empty, or charAt throws.
	 */
	static boolean isSilentRemind(String paramString) {
		return paramString.charAt(0) == '0';
	}

	/**
	 * stopAlarm runs before super.finish, so audio is restored and the auto-close task removed
	 * whenever the screen closes through finish.
	 */
	@Override
	public void finish() {
		stopAlarm();
		super.finish();
	}

	@Override
	protected final void updatePromptPref() {
	}

	@Override
	public void onAttachedToWindow() {
		getWindow().setType(2004);
		super.onAttachedToWindow();
	}

	/**
	 * Left empty, so the default back handling does nothing here. The back key closes the screen
	 * through onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Logger.info("AlarmActivity", "constructor");
		setContentView(2130903201);
		Logger.info("AlarmActivity", "initParam()");
		alarmImage = (ImageView) findViewById(R.id.alarm_img);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		titleText = (TextView) findViewById(R.id.title_txt);
		remindDb = RemindCallback.getInstance(this);
		alarmPlayer = new RemindScheduler();
		Intent intentExtra = getIntent();
		// The id from the extra selects the reminder whose start and end dates define the range
		// queried here and again in startAlarm.
		remindNumber = intentExtra.getStringExtra("BKEY_REMINDID");
		currentRemind = remindDb.getReminder(remindNumber,
				RemindAction.REMIND_TABLE);
		startDate = currentRemind.getStartDate();
		endDate = currentRemind.getEndDate();
		List<ReminderRecord> localReminders = remindDb.queryReminders(startDate, endDate);
		// Join the titles of the local reminders due at this time, comma separated
		remindTitles = "";
		for (int i = 0; i < localReminders.size(); i++) {
			ReminderRecord localReminder = localReminders.get(i);
			if (localReminder.getSource().equals(getString(2131361921))) {
				String title = localReminder.getTitle();
				// A title already present as a whole entry in the joined string is not added
				// again.
				if (!("," + remindTitles + ",").contains("," + title + ",")) {
					// Example: with remindTitles "a,b", the title "b" is found as ",b," in ",a,b,"
					// and skipped, while "ab" is appended.
					if (!remindTitles.isEmpty())
						remindTitles = remindTitles + "," + title;
					else
						remindTitles = title;
				}
			}
		}
		remindTag = currentRemind.getTag();
		Logger.info("AlarmActivity", "initUI()");
		// The image background must be an AnimationDrawable. It is set to loop and is started
		// later by a task posted to the image view's queue.
		frameAnimation = (AnimationDrawable) alarmImage.getBackground();
		frameAnimation.setOneShot(false);
		alarmImage.post(new AnimationStarter(this));
		titleText.setText(remindTitles);
		Logger.info("AlarmActivity", "setListener()");
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// startAlarm runs only after the views, listeners and reminder range are in place. The
		// auto-close timer is posted afterwards, so stopAlarm can remove it.
		startAlarm();
		Logger.info("AlarmActivity", "addAutoCloseTimer()");
		handler5.postDelayed(autoCloseTask, 120000L);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("AlarmActivity", "onDestroy()");
        stopAlarm();
    }
    
	/**
	 * Home and back both close the screen and report the key as handled. Other keys fall through
	 * to the default handling and its result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {

		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_HOME)
			finish();
		else if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else
			flag = super.onKeyDown(keyCode, paramKeyEvent);
		return flag;
	}

	@Override
	protected void onPause() {
		Logger.info("AlarmActivity", "onPause()");
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Any stop closes the activity, which also stops the alarm through finish.
		super.onStop();
		Logger.info("AlarmActivity", "onStop()");
		finish();
		Logger.debug("tester", "onStop");

	}
}
