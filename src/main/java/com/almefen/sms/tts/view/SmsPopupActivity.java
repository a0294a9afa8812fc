/*
 * Pop-up that shows incoming text messages one at a time and can read them aloud. Each intent with
 * the SMS_SHOW_POPUP action, at creation or through onNewIntent, may speak the message per
 * preferences, appends it to smsList and steps the view forward. Buttons page through the list,
 * open messages, dial, reply or toggle speech. onDestroy stops and releases the player, marks
 * unread inbox messages read and unregisters the stop receiver that onCreate registered.
 */
package com.almefen.sms.tts.view;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.external.tts.TtsPlayer;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.set.SetTtsActivity;
import com.almefen.common.observer.SmsContentObserver;
import com.almefen.common.service.FlipCloseTtsService;
import com.almefen.common.util.Logger;
import com.almefen.common.view.UmengActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsPopupActivity extends UmengActivity implements View.OnClickListener {
	/**
	 * Raw list of SmsContentObserver.SmsInfo, cast on each read.
	 */
	private List smsList = new ArrayList();

	/**
	 * Kept by moveToSms within 0 to size-1.
	 */
	private int currentIndex;

	private SmsContentObserver.SmsInfo currentSms;

	private ImageButton messagesButton;
	private ImageButton closeButton;
	private ImageButton settingsButton;
	private ImageButton nextButton;
	private ImageButton replyButton;
	private ImageButton previousButton;
	private ImageButton dialButton;
	ImageButton playButton;

	private TextView nameText;
	private TextView numberText;
	private TextView countText;
	private TextView timeText;
	private TextView contentText;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	TtsPlayer ttsPlayer;
	Handler handler4 = new PopupHandler(this);

	/**
	 * Registered for "AKEY_SMS_STOP_TTS" in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver stopReceiver = new StopReceiver(this);

	/**
	 * Read by onClick to choose between stopping and speaking.
	 */
	boolean speaking;

	/**
	 * Steps currentIndex by one, clamps it and redraws the views for that message. Example: with
	 * three messages at index 2, a step forward gives 3, clamped back to 2 with next shown as
	 * disabled. The list must hold at least one message.
	 */
	private void moveToSms(boolean isPlus) {
		Logger.log("changevalue");
		if (isPlus) {// move to the next sms
			currentIndex++;
		} else { // move to the previous sms
			currentIndex--;
		}

		// Both arrows are reset to their non-disabled images; the checks below switch one or both
		// to disabled.
		previousButton.setImageResource(2130838028);
		nextButton.setImageResource(2130838002);

		Logger.log("mCurrentIndex" + currentIndex + "  mAllMessages"
				+ smsList.size());
		// With a single message both checks match, so both arrows end up disabled and the index is
		// 0.
		if (currentIndex <= 0 || smsList.size() == 1) {
			currentIndex = 0;
			previousButton.setImageResource(2130838027);// disabled
		}

		if (currentIndex >= smsList.size() - 1) {
			// disabled
			currentIndex = smsList.size() - 1;
			nextButton.setImageResource(2130838001);
		}

		currentSms = (SmsContentObserver.SmsInfo) smsList.get(currentIndex);
		contentText.setText(currentSms.content);
		// A null or blank name falls back to the stranger label; numberText is made visible only
		// in the named branch.
		if (currentSms.name != null && currentSms.name.trim().length() > 0) {
			// contact exists
			nameText.setText(currentSms.name);
			numberText.setText(currentSms.number);
			numberText.setVisibility(View.VISIBLE);
		} else {
			// contact does not exist
			nameText.setText("陌生人");
			numberText.setText(currentSms.number);
		}
		// date is in epoch milliseconds, as Date(long) expects.
		Date date = new Date(currentSms.date);
		String time = dateFormat.format(date);
		timeText.setText(String.valueOf(time));
		// The counter is 1-based, e.g. index 0 of 3 shows "1/3".
		String mRecordNumberString = String.valueOf(currentIndex + 1) + "/"
				+ String.valueOf(smsList.size());
		countText.setText(mRecordNumberString);
	}

	/**
	 * Other actions and null intents leave the list and speech untouched.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("com.almefen.assistant.SMS_SHOW_POPUP")) {
			SmsContentObserver.SmsInfo info = (SmsContentObserver.SmsInfo) intent.getParcelableExtra("com.almefen.assistant.SMS_SHOW_POPUP");

			// Falls back to the number only when the name is null, not when it is blank as in
			// moveToSms.
			String name = info.name == null ? info.number : info.name;
			String content = null;
			// Both speech options give a sentence with the name and the content, one option gives
			// only that part, and neither leaves content null so nothing is spoken.
			if (isContentSpeakEnabled() && isNumberSpeakEnabled()) {
				content = name + "给您发来短信,短信内容为 " + info.content;
			} else if (isContentSpeakEnabled()) {
				content = info.content;
			} else if (isNumberSpeakEnabled()) {
				content = name + "给您发来短信了";
			}

			if (null != content) {
				ttsPlayer.stop(false);
				ttsPlayer.speak(content);
			}

			// The message goes to the end of the list; one forward step shows it when the view was
			// already on the last entry.
			info.markRead();
			smsList.add(info);
			moveToSms(true);
		}
	}

	private boolean isFloatViewEnabled() {
		return getPrefBoolean("PKEY_TTS_SMS_FLOAT_VIEW", true);
	}

	/**
	 * Both speech options need the float-view preference, which defaults to true, and each
	 * defaults to false itself.
	 */
	private boolean isContentSpeakEnabled() {
		if (isFloatViewEnabled()) {
			return getPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", false);
		}
		return false;
	}

	private boolean isNumberSpeakEnabled() {
		if (isFloatViewEnabled()) {
			return getPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", false);
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// Branches compare the clicked view's id with each button's id.
		if (view.getId() == messagesButton.getId()) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setData(Uri.parse("content://mms-sms/"));
			startActivity(i);
		} else if (view.getId() == closeButton.getId()) {
			finish();
		} else if (view.getId() == settingsButton.getId()) {
			startActivity(new Intent(this, SetTtsActivity.class));
		} else if (view.getId() == nextButton.getId()) {
			moveToSms(true);
		} else if (view.getId() == previousButton.getId()) {
			moveToSms(false);
		} else if (view.getId() == replyButton.getId()) {
			setPrefBoolean( "GKEY_BOOL_SHOW_NEWS_KEYWORLD", false);

			// Reply opens the assistant screen in a new task with name, number and content, sends
			// the same data under the SMS_REPLY action, then closes the pop-up.
			Intent intent = new Intent(getApplicationContext(), AssistantMainActivity.class);
			String SMSName = currentSms.name == null ? currentSms.number
					: currentSms.name;
			intent.putExtra("EKEY_REPLY_TTS_SMS_NAME", SMSName);
			intent.putExtra("EKEY_REPLY_TTS_SMS_NUMBER", currentSms.number);
			intent.putExtra("EKEY_REPLY_TTS_SMS_CONTENT", currentSms.content);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			// 发送短信回复广播
			Intent finishIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("FINAL_STR_BUNDLE_SOURCE",
					"FINAL_STR_SMS_REPLY");
			finishIntent.putExtras(bundle);
			finishIntent.putExtra("EKEY_REPLY_TTS_SMS_NAME", SMSName);
			finishIntent
					.putExtra("EKEY_REPLY_TTS_SMS_NUMBER", currentSms.number);
			finishIntent.putExtra("EKEY_REPLY_TTS_SMS_CONTENT",
					currentSms.content);
			finishIntent.setAction("com.almefen.assistant.SMS_REPLY");
			sendBroadcast(finishIntent);

			finish();
		} else if (view.getId() == dialButton.getId()) {
			Intent intent = new Intent();
			// ACTION_CALL dials at once instead of showing the dialer, which needs the call
			// permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + currentSms.number));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (view.getId() == playButton.getId()) {
			if (speaking) {
				ttsPlayer.stop(false);
			} else {
				ttsPlayer.speak(currentSms.content);
			}
		}

		if (speaking) {
			ttsPlayer.stop(false);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setType(2000);

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903149);
		// finish() only schedules closing, so the rest of onCreate still runs, including
		// handleIntent and the receiver registration.
		if (!isFloatViewEnabled()) {
			Logger.log("finish");
			finish();
		}

		nameText = (TextView) findViewById(2131558764);
		numberText = (TextView) findViewById(2131558765);
		timeText = (TextView) findViewById(2131558770);
		countText = (TextView) findViewById(2131558771);

		contentText = (TextView) findViewById(2131558773);

		messagesButton = (ImageButton) findViewById(2131558763);
		closeButton = (ImageButton) findViewById(2131558766);
		settingsButton = (ImageButton) findViewById(2131558767);

		nextButton = (ImageButton) findViewById(2131558768);
		previousButton = (ImageButton) findViewById(2131558769);

		replyButton = (ImageButton) findViewById(2131558776);
		dialButton = (ImageButton) findViewById(2131558775);
		playButton = (ImageButton) findViewById(2131558774);

		closeButton.setOnClickListener(this);
		messagesButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		dialButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);

		ttsPlayer = new TtsPlayer(getInnerBaseContext());

		// Choice "4", also the default, picks the first engine whose install flag is set, in a
		// fixed order; any other choice, or no flag set, uses initDefault.
		if ("4".equals(getPrefString("PKEY_TTS_PLAY_CHOOSE", "4"))) {
			if (getInnerBaseContext().getPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false)) {
				ttsPlayer.setPlayerType(2);
				Logger.log("TTS_PLAYER_TYPE_JT");
			} else if (getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false)) {
				ttsPlayer.setPlayerType(0);
				Logger.log("PKEY_TTS_IS_INSTALL_SHENGDA");
			} else if (getPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false)) {
				ttsPlayer.setPlayerType(1);
				Logger.log("TTS_PLAYER_SUNXING_LOCAL");
			} else {
				ttsPlayer.initDefault();
			}
		}else {
			ttsPlayer.initDefault();
		}
		// Set before handleIntent, which may already speak.
		ttsPlayer.setListener(new TtsCallback(this));
		handleIntent(getIntent());
		
		IntentFilter stopFilter = new IntentFilter();
		stopFilter.addAction("AKEY_SMS_STOP_TTS");
		registerReceiver(stopReceiver, stopFilter);
		
		// 如果开启闭口朗读功能，启动闭口朗读服务
		try {
			// Any exception here is logged and does not stop the pop-up.
			if (getPrefBoolean("PKEY_TTS_FLIPPHONE_CLOSE_PLAY")) {
				Intent serviceIntent = new Intent(this,
						FlipCloseTtsService.class);
				startService(serviceIntent);
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				sharedPreferences.edit().putBoolean(
						"SMS_COME_SPEECH_FLIPCLOSE", true).commit();
			}
		} catch (Exception e) {
			Logger.error("SmsIncomingLisntener", "onSmsIncoming", "error:"
					+ e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		smsList.clear();
		ttsPlayer.stop(false);
		ttsPlayer.release();
		// Walks unread inbox rows newest first and updates each by its id, taking column 0 as the
		// id and updating only rows whose READ value is still 0.
		Cursor cursor = managedQuery(Uri.parse("content://sms/inbox"), null,
				"read = 0", null, "date desc");
		ContentValues values = new ContentValues();
		values.put("read", "1"); // 修改短信为已读模式
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String status = String.valueOf(cursor.getLong(cursor
						.getColumnIndex("READ")));
				if ("0".equals(status)) {
					String id = "" + cursor.getInt(0);
					getContentResolver().update(
							Uri.parse("content://sms/inbox"), values, " _id=?",
							new String[] { id });
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		unregisterReceiver(stopReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later intents go through the same handleIntent path and add to the existing list.
		handleIntent(intent);
		Logger.log("onNewIntent");
	}

	
}
