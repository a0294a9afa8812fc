/*
 * Shows incoming text messages one per page in a popup, speaks them with a text-to-speech player,
 * and lets the user reply, call back, or open the main or settings screens. Each show-popup intent
 * appends a message to the shared messages list. The pager adapter builds one view per message id
 * from that list, and showMessage keeps currentIndex, the header texts and the previous/next
 * buttons in step with it. Player callbacks and three broadcast actions start or stop a flip-close
 * speech service, writing a preference flag before each start or stop. On destroy the player is
 * released and every unread inbox row is marked read.
 */
package com.almefen.assistant.sms;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.umeng.UmengUtil;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.BroadcastTTS;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.SettingsMain;
import com.almefen.assistant.set.weatherbroadcast.service.FlipCloseTtsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SmsPopupActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;
	private TextView contactName;
	private TextView contactNumber;
	private TextView timeText;
	private TextView countText;
	private ImageButton mainButton;
	private View closeButton;
	private ImageButton settingsButton;
	/**
	 * Messages in arrival order. Pager positions, currentIndex and the "n/total" count all index
	 * into this list, and a successfully sent reply removes its message from it.
	 */
	private List<SmsMessage> messages = new ArrayList<SmsMessage>();
	/**
	 * Index of the shown message in messages. The first handled intent steps it from 0 to 1, and
	 * showMessage clamps it back to 0 because only one message exists.
	 */
	int currentIndex;
	private SmsMessage currentMessage;
	private ImageButton callButton;
	ImageButton playButton;
	public BroadcastTTS ttsPlayer;
	/**
	 * Drives the play/stop icon. It is set by the player callbacks and also set ahead of time by
	 * the play button before the player reports back.
	 */
	boolean isPlaying;
	private ImageButton replyToggleButton;
	private EditText replyInput;
	private Button sendButton;
	private LinearLayout replyLayout;
	private BaseContext prefs;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private ViewPagerAdapter pagerAdapter;

	/**
	 * Formats the message time as month, day, hour and minute for the time label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window type is set before super.onCreate and before any content is attached, so the
		// popup window is created with the system status-bar type.
		getWindow().setType(WindowManager.LayoutParams.TYPE_STATUS_BAR);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_popup);
		// Pan rather than resize when the reply keyboard opens, so the pager layout keeps its
		// height.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		UmengUtil.onEvent(this, "EventSmsDialog", "EventSmsDialog");
		prefs = new BaseContext(this);
		// finish() only asks for the activity to close, so the rest of this setup still runs in
		// this call.
		if (!isSmsFloatViewEnabled()) {
			finish();
		}
		contactName = (TextView) this.findViewById(R.id.mesage_pop_contact);
		contactNumber = (TextView) this
				.findViewById(R.id.mesage_pop_contact_number);
		timeText = (TextView) this.findViewById(R.id.mesage_pop_time);
		countText = (TextView) this.findViewById(R.id.mesage_pop_msgnumber);
		mainButton = (ImageButton) this.findViewById(R.id.message_pop_mesagebtn);
		closeButton = this.findViewById(R.id.ib_mesage_pop_closebtn);
		settingsButton = (ImageButton) this.findViewById(R.id.mesage_pop_setbtn);
		nextButton = (ImageButton) this.findViewById(R.id.mesage_pop_nextbtn);
		prevButton = (ImageButton) this.findViewById(R.id.mesage_pop_prebtn);
		replyToggleButton = (ImageButton) this
				.findViewById(R.id.mesage_pop_msgbtn);
		callButton = (ImageButton) this.findViewById(R.id.mesage_pop_callbtn);
		playButton = (ImageButton) this.findViewById(R.id.mesage_pop_playbtn);
		replyInput = (EditText) this.findViewById(R.id.replycontent);
		sendButton = (Button) this.findViewById(R.id.reply_button);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		replyToggleButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		pager = (ViewPager) this.findViewById(R.id.mpapers);
		pagerAdapter = new ViewPagerAdapter();
		pager.setAdapter(pagerAdapter);
		// Swipes become showMessage steps by comparing the new page with currentIndex. When
		// showMessage itself calls setCurrentItem, the page already equals currentIndex, so
		// neither branch fires and the calls do not recurse.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int rightIndex) {
				if (rightIndex < currentIndex) {
					showMessage(false);
				} else if (rightIndex > currentIndex) {
					showMessage(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		ttsPlayer = new BroadcastTTS(this, false);
		ttsPlayer.setListener(new TTSControllerListener() {

			@Override
			public void onUpdate(int what, Object obj, boolean b) {

				// Completion, init failure and will-start all reset the play icon and restart the
				// flip-close service; a started playback shows the stop icon and stops it. As a
				// result the service runs only while this popup's own speech is not playing.
				switch (what) {
				case BroadcastTTS.PLAY_COMPLETE:
				case BroadcastTTS.PLAY_INIT_FAIL:
				case BroadcastTTS.PLAY_WILL_START:
					playButton.setImageResource(R.drawable.play_button);
					isPlaying = false;
					startFlipCloseTts();
					break;
				case BroadcastTTS.PLAY_STARTED:
					playButton.setImageResource(R.drawable.stop);
					stopFlipCloseTts();
					isPlaying = true;
					break;
				default:
					break;
				}
			}

		});
		// Runs after the player and adapter exist, because handling a message may speak it and
		// refresh the pager.
		handleIntent(getIntent());
		IntentFilter filter = new IntentFilter();
		filter.addAction("AKEY_SMS_STOP_TTS");
		filter.addAction("AKEY_SMS_STOP_SENSORMANAGER");
		filter.addAction("AKEY_SMS_START_SENSORMANAGER");
		// Unregistered in onDestroy. All three actions are plain strings, matched in onReceive
		// below.
		registerReceiver(smsReceiver, filter);
		startFlipCloseTts();
	}

	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Speech is stopped only when content playback is enabled; the two service actions
			// also require the flip-close preference.
			if (action.equals("AKEY_SMS_STOP_TTS")) {
				if (isPlaying && ttsPlayer != null && isPlaySmsContentEnabled()) {
					ttsPlayer.stop();
					isPlaying = false;
					playButton.setImageResource(R.drawable.play_button);
				}
			} else if (action
					.equals("AKEY_SMS_STOP_SENSORMANAGER") && isFlipClosePlayEnabled()) {
				stopFlipCloseTts();
			} else if (action
					.equals("AKEY_SMS_START_SENSORMANAGER") && isFlipClosePlayEnabled()) {
				startFlipCloseTts();
			}
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		}
	};

	/**
	 * Views are cached by message id rather than by position, so after a message is removed the
	 * remaining messages keep their views even though their positions shift.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

		/**
		 * Removes the view from the cache as well as returning it, so a later page for that id
		 * would inflate a fresh view. Returns null when the id has no cached view.
		 */
		public final View takeView(int messageId) {
			if (viewCache.containsKey(messageId)) {
				return viewCache.remove(messageId);
			}
			return null;
		}

		public final void refresh() {
			this.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// After a removal the pager may ask to destroy a position past the shortened list;
			// that is skipped. Destroyed views stay in the cache for reuse.
			if (position < messages.size()) {
				int messageId = messages.get(position).getId();
				container.removeView(viewCache.get(messageId));
			}
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every refresh rebuild all pages. This is how arrivals and
			// removals reposition pages, and it stays cheap because views come from the cache.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SmsMessage sms = messages.get(position);
			LogManager.e("instaiiateItem pposition is " + position
					+ " message is " + sms);
			final int messageId = sms.getId();
			View view = null;
			if (viewCache.containsKey(messageId)) {
				view = viewCache.get(messageId);
			} else {
				getLayoutInflater();
				LayoutInflater mInflater = LayoutInflater.from(SmsPopupActivity.this);
				view = mInflater.inflate(R.layout.sms_popup_item, null);
				viewCache.put(messageId, view);
				TextView tw = (TextView) view.findViewById(R.id.message_body);
				// The body TextView is kept as the tag so later binds skip the lookup.
				view.setTag(tw);
			}
			if (view == null) {
				LogManager.e("123  null");
				return null;
			}
			// A cached view may still be attached, and adding a view that already has a parent
			// throws, so it is added only when its parent differs. Any failure is logged.
			if (view.getParent() != container) {
				try {
					container.addView(view);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
				}
			}
			TextView tw = (TextView) view.getTag();
			// The body is rebound on every call, because cached views are reused.
			tw.setText(messages.get(position).getBody());
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Synchronized with showMessage on this activity. Intents without the show-popup action are
	 * ignored.
	 */
	private synchronized void handleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals("com.almefen.assistant.SMS_SHOW_POPUP")) {
			SmsMessage message = (SmsMessage) intent.getSerializableExtra("com.almefen.assistant.SMS_SHOW_POPUP");
			String contactName = null;
			if (message.getContactName() == null) {

				// Unknown sender: spell the number digit by digit for speech
				contactName = message.getNumber();
				// An empty number is left as is. Otherwise each character is followed by a comma,
				// e.g. "138" becomes "1,3,8,", so the speech is read one digit at a time.
				if (contactName != null && contactName.length() > 0) {
					char numbers[] = contactName.toCharArray();
					String temp = "";
					for (int i = 0; i < numbers.length; i++) {
						temp = temp + numbers[i] + ",";
					}
					contactName = temp;
				}
			} else {
				contactName = message.getContactName();
			}
			String message_speech = null;
			// Both preferences give the sender phrase followed by the body, content alone gives
			// only the body, and number alone gives only the sender phrase. With neither set,
			// message_speech stays null and nothing is spoken.
			if (isPlaySmsContentEnabled() && isPlaySmsNumberEnabled()) {
				message_speech = contactName + "给您发来短信,短信内容为 "
						+ message.getBody();
			} else if (isPlaySmsContentEnabled()) {
				message_speech = message.getBody();
			} else if (isPlaySmsNumberEnabled()) {
				message_speech = contactName + "给您发来短信了";
			}
			// Speech also needs isPhoneExistBroadcast false (default false) and PKEY_PLAY_SMS true
			// (default true). The message is added to the list whether or not it is spoken.
			if (message_speech != null && ttsPlayer != null) {
				boolean isPhoneExist = prefs.getPrefBoolean(
						"isPhoneExistBroadcast", false);
				boolean pref_play_switch = prefs.getPrefBoolean("PKEY_PLAY_SMS",
						true);
				if (!isPhoneExist&&pref_play_switch) {
					ttsPlayer.play(message_speech);
				}
			}
			// The new message goes at the end, and showMessage(true) steps one page forward,
			// clamped to the last message.
			messages.add(message);
			pagerAdapter.refresh();
			showMessage(true);

		}
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * The number preference counts only while the float view is enabled; its default is false.
	 */
	private boolean isPlaySmsNumberEnabled()  {
		if (isSmsFloatViewEnabled()) {
			return prefs.getPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", false);
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when every part was sent and stored. Empty content shows a toast and
	 * returns false.
	 */
	private boolean sendSms(String number, String pContent) {

		boolean isSend = false;
		SmsManager smsManager = SmsManager.getDefault();
		// Only an exactly empty string is rejected; whitespace-only text is still sent.
		if (pContent.equals("")) {
			Toast.makeText(SmsPopupActivity.this, "短信内容为空，请输入内容",
					Toast.LENGTH_SHORT).show();
		} else {
			// divideMessage splits long text into parts that each fit one SMS. Each part is sent,
			// then stored as a read sent-box row (type 2).
			List<String> contents = smsManager.divideMessage(pContent);
			try {
				for (String sms : contents) {
					smsManager.sendTextMessage(number, null, sms, null, null);
					// 将已发送的短信插入短信箱
					ContentValues values = new ContentValues();
					values.put("address", number);
					values.put("protocol", "0");
					values.put("read", "1");
					values.put("status", "-1");
					values.put("type", "2");
					values.put("body", sms);
					getApplicationContext().getContentResolver().insert(
							Uri.parse("content://sms/"), values);
				}
				// Any exception stops the loop and returns false; parts already sent are not
				// undone.
				isSend = true;
			} catch (Exception ex) {

				LogManager.printStackTrace(ex);
				isSend = false;

			}
		}
		return isSend;
	}

	/**
	 * Same gating as the number preference: false whenever the float view is disabled.
	 */
	private boolean isPlaySmsContentEnabled() {
		if (isSmsFloatViewEnabled()) {
			return prefs.getPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", false);
		} else {
			return false;
		}
	}

	
	private boolean isFlipClosePlayEnabled() {
		return prefs.getPrefBoolean(
				"PKEY_TTS_FLIPPHONE_CLOSE_PLAY",
				true);
		
	}

	private boolean isSmsFloatViewEnabled()  {
		return prefs.getPrefBoolean("PKEY_TTS_SMS_FLOAT_VIEW", true);
		
	}

	/**
	 * The flag is written before the service starts, and failures are only logged. Nothing happens
	 * while the flip-close preference is off.
	 */
	final void startFlipCloseTts() {
		try {
			if (isFlipClosePlayEnabled()) {
				prefs
						.setPrefBoolean(
								"SMS_COME_SPEECH_FLIPCLOSE",
								true);
				startService(new Intent(this, FlipCloseTtsService.class));
			}
		} catch (Exception e) {
			LogManager.d("SmsIncomingLisntener", "onSmsIncoming",
					"error:" + e.toString());
		}
	}

	/**
	 * Mirror of startFlipCloseTts: clears the flag, then stops the service under the same
	 * preference check.
	 */
	final void stopFlipCloseTts() {
		try {
			if (isFlipClosePlayEnabled()) {
				prefs
						.setPrefBoolean(
								"SMS_COME_SPEECH_FLIPCLOSE",
								false);
				this.stopService(new Intent(this, FlipCloseTtsService.class));
			}
		} catch (Exception e) {
			LogManager.d("SmsIncomingLisntener", "onSmsIncoming",
					"error:" + e.toString());
		}
	}

	/**
	 * Steps the index, clamps it to the list, hides whichever arrow has no target, then rebinds
	 * the header. It requires messages to be non-empty, because it reads
	 * messages.get(currentIndex).
	 */
	public final synchronized void showMessage(boolean showNext) {
		if (showNext) {
			currentIndex++;
		} else {
			currentIndex--;
		}
		nextButton.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setImageResource(R.drawable.pre_message_press);
		nextButton.setImageResource(R.drawable.next_message_press);
		LogManager.e("mCurrentIndex" + currentIndex + "  mAllMessages"
				+ messages.size());
		// Example: with three messages shown at index 2, next gives 3, which clamps back to 2 and
		// hides the next arrow. With one message both arrows hide and the index is 0.
		if (currentIndex <= 0 || messages.size() == 1) {
			currentIndex = 0;
			prevButton.setImageResource(R.drawable.pre_message_nomal);
			prevButton.setVisibility(View.INVISIBLE);
		}
		if (currentIndex >= messages.size() - 1) {
			currentIndex = messages.size() - 1;
			nextButton.setImageResource(R.drawable.next_message_normal);
			nextButton.setVisibility(View.INVISIBLE);
		}

		currentMessage = messages.get(currentIndex);
		// The refresh comes before setCurrentItem so the pager's count matches the list when the
		// page is selected.
		pagerAdapter.refresh();
		pager.setCurrentItem(currentIndex);

		// A null or blank name shows the fixed stranger label, with the number underneath.
		if (currentMessage.getContactName() != null
				&& currentMessage.getContactName().trim().length() > 0) {
			contactName.setText(currentMessage.getContactName());
			contactNumber.setText(currentMessage.getNumber());
			contactNumber.setVisibility(View.VISIBLE);
		} else {
			contactName.setText("陌生人");
			contactNumber.setText(currentMessage.getNumber());
		}
		// getTime is parsed as epoch milliseconds.
		Date sentAt = new Date(Long.valueOf(currentMessage.getTime())
				.longValue());
		String date = dateFormat.format(sentAt);
		timeText.setText(date + "");
		// The count is 1-based, e.g. index 1 of 3 shows "2/3".
		String msgNumber = currentIndex + 1 + "" + "/"
				+ messages.size() + "";
		countText.setText(msgNumber);
	}

	/**
	 * Dispatches by view id. Branches that leave the popup, open another screen, reply or call
	 * stop any speech first.
	 */
	public void onClick(View v) {
		if (v.getId() == mainButton.getId()) {
			if (isPlaying && ttsPlayer != null) {
				ttsPlayer.stop();
				isPlaying = false;
				playButton.setImageResource(R.drawable.play_button);
			}
			startActivity(new Intent(this, AssistantMainActivity.class));
			finish();
		} else if (v.getId() == closeButton.getId()) {
			finish();
		} else if (v.getId() == settingsButton.getId()) {
			if (isPlaying && ttsPlayer != null) {
				ttsPlayer.stop();
				isPlaying = false;
				playButton.setImageResource(R.drawable.play_button);
			}
			startActivity(new Intent(this, SettingsMain.class));
		} else if (v.getId() == nextButton.getId()) {
			showMessage(true);
		} else if (v.getId() == prevButton.getId()) {
			showMessage(false);
		} else if (v.getId() == replyToggleButton.getId()) {
			if (isPlaying && ttsPlayer != null) {
				ttsPlayer.stop();
				isPlaying = false;
				playButton.setImageResource(R.drawable.play_button);
			}
			replyLayout = (LinearLayout) findViewById(R.id.replylayout);
			// Toggling open shows the layout and forces the keyboard once the input takes focus;
			// toggling closed hides both.
			if (replyLayout.getVisibility() != View.VISIBLE) {
				replyLayout.setVisibility(View.VISIBLE);
				EditText edit = replyInput;
				if (edit.requestFocus()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
				}
			} else {
				replyLayout.setVisibility(View.GONE);
				hideKeyboard(replyInput);
			}
		} else if (v.getId() == callButton.getId()) {
			if (isPlaying && ttsPlayer != null) {
				ttsPlayer.stop();
				isPlaying = false;
				playButton.setImageResource(R.drawable.play_button);
			}
			Intent call = new Intent();
			call.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials the current message's number directly instead of opening the
			// dialer.
			call.setData(Uri.parse("tel:" + (currentMessage.getNumber())));
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
		} else if (v.getId() == playButton.getId()) {
			// Toggles on isPlaying. The icon flips at once, and player callbacks may set it again
			// later.
			if (isPlaying) {
				ttsPlayer.stop();
				isPlaying = false;
				playButton.setImageResource(R.drawable.play_button);
			} else {
				isPlaying = true;
				ttsPlayer.play(currentMessage.getBody());
				playButton.setImageResource(R.drawable.stop);
			}
		} else if (v.getId() == sendButton.getId()) {
			// On success the input is cleared, the reply area and keyboard are hidden, and the
			// replied message is dropped from both the pager and the list.
			String number = currentMessage.getNumber();
			if (sendSms(number, replyInput.getText().toString())) {
				Toast.makeText(SmsPopupActivity.this, "发送成功",
						Toast.LENGTH_SHORT).show();
				replyInput.setText("");
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				replyLayout.setVisibility(View.GONE);
				hideKeyboard(replyInput);
				// takeView also removes the cache entry, so the view is detached and not reused.
				View viewToRemove = pagerAdapter.takeView(currentMessage
						.getId());
				if (viewToRemove != null) {
					pager.removeView(viewToRemove);
				}
				messages.remove(currentMessage);
				pagerAdapter.refresh();
				// Replying to the last remaining message closes the popup.
				if (messages.size() == 0) {
					finish();
					return;
				} else {
					// After the removal, the following message has shifted into currentIndex, so
					// the index is stepped back before showMessage steps forward. Replying to the
					// first of three leaves two, and the index stays at 0.
					currentIndex--;
					showMessage(true);
				}
			} else {
				Toast.makeText(SmsPopupActivity.this, "发送失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases everything onCreate set up: the receiver, the flip-close service and the speech
		// player.
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		stopFlipCloseTts();
		messages.clear();
		ttsPlayer.setListener(null);
		ttsPlayer.stop();
		ttsPlayer.destroy();
		ttsPlayer = null;
		// Queries unread inbox rows, newest first, for a pass that marks each one read.
		Cursor cur = managedQuery(Uri.parse("content://sms/inbox"), null,
				"read = 0", null, "date desc");
		ContentValues values = new ContentValues();
		// 如果有未读短信息
		if (cur != null && cur.moveToFirst()) {

			do {
				// Each row is checked again before being updated by its id from column 0.
				if ("0".equals(String.valueOf(cur.getLong(cur
						.getColumnIndex("READ"))))) {
					// 将短信置为已读
					values.put("read", "1");
					Uri inboxUri = Uri.parse("content://sms/inbox");
					getContentResolver().update(inboxUri, values, " _id=?",
							new String[] { cur.getInt(0) + "" });
				}

			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		LogManager.e("onNewIntent");
	}
}
