/*
 * Composes and sends an SMS to one contact, taking text from typing, from a greeting picker dialog
 * and from speech. The constructor reads number, name, initial content and a play flag from
 * params, then init fills the box and prepares the sent and delivered PendingIntents and the
 * greeting dialog. Recognised speech goes to handerMessage, which sends, cancels, clears or
 * appends. Both the send button and the spoken send command go through beforeSendDeal, whose
 * checks guard sendSMS; sendSMS splits the text, sends and records each part, and then closes the
 * widget.
 */
package com.callator.voiceassistant.ui.widget;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.controls.BlessSelectDialog;
import com.callator.voiceassistant.ui.controls.ExpandListDialog.OnSelectOkListener;
import com.callator.voiceassistant.ui.util.ConstantUtil;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.Map;

public class WidgetSms extends AbstractCustomWidget {

	private static final String	END_HTML_COLOR		= "</font>";
	private static final String	START_HTML_COLOR	= "<font color='#00999999'>";
	private static final String	START_OTHER_HTML_COLOR	= "<font color='#001e76c4'>";
	private static final int	SMS_MAX_LENGTH		= 70;
	private boolean				mIsplay				= false;
	private static final String	STRING_COUNT_STRING	= "条    剩余";
	private static final String	STRING_CUR_STRING	= "当前第";
	private ImageButton			mCloseButton, mSendButton;
	private PendingIntent		mSentPI, mDeliverPI;
	private String				mPhoneNumber, mPhoneName;
	EditText					mMessageEditText;
	TextView					mCountTextView;
	private TextView			mName;
	private String				mSmsContent;
	private Context				mContext;
	private Button				mSmsButton;
	BlessSelectDialog			mBlessSelectDialog;

	public WidgetSms(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_message, params);
		if (params != null) {
			mPhoneNumber = (String) params.get("number");
			mPhoneName = (String) params.get("name");
			mSmsContent = (String) params.get("smscontent");

			try {
				// A missing or non-Boolean play value is ignored, leaving mIsplay false.
				mIsplay = (Boolean) params.get("play");
			} catch (Exception e) {
			}
		}
		mContext = context;
		if (mName != null) {
			mName.setText(mPhoneName);
		}
		init();
		// With play set, the prompt asking for the message is spoken, and its follow-up installs
		// the same speech handling as findViewAndAddListener.
		if (mIsplay) {
			play(new Runnable() {
				@Override
				public void run() {
					setRecogniseListener(new RecognizerListener() {
						@Override
						public void onRecognizerResult(String results, boolean isLast) {
							handerMessage(results);
						}

						@Override
						public void onRecognizerError(SpeechError error) {

						}
					});
				}
			}, "请输入短信内容");

		}

	}

	/**
	 * Selection start is -1 when there is no cursor. A cursor that is negative or at or past the
	 * end appends; otherwise the text is inserted there, so "abc" with the cursor at 1 and "X"
	 * gives "aXbc".
	 */
	public void addSMSMessage(String msg) {
		int cursor = mMessageEditText.getSelectionStart();
		Editable text = mMessageEditText.getEditableText();
		if (cursor < 0 || cursor >= text.length()) {
			text.append(msg);
		} else {
			text.insert(cursor, msg);
		}
	}

	/**
	 * The checks run in the order empty text, airplane mode, SIM, so only the first failing reason
	 * is spoken and sendSMS runs only when all three pass.
	 */
	public void beforeSendDeal() {
		String sendContent = mMessageEditText.getText().toString();
		if (sendContent == null || sendContent.length() == 0) {
			sendAnswerSession("短信内容还是空的，请说短信内容", true);
		} else if (ConstantUtil.getAirplaneMode(mContext)) {
			sendAnswerSession("飞行模式下不能发短信，请改变后再发", true);
		} else if (!ConstantUtil.isCanUseSim(mContext)) {
			sendAnswerSession("sim卡不可用", true);
		} else {
			sendSMS(sendContent, mPhoneNumber, mPhoneName);
		}
	}

	/**
	 * Destroys the widget before speaking the closing message, then drops the recogniser listener
	 * so no further speech is handled here.
	 */
	public void close() {
		destory();
		removeTTSOverStartFlag();
		sendAnswerSession("发短信状态已经关闭");
		setRecogniseListener(null);
	}


	@Override
	protected void findViewAndAddListener() {
		mCloseButton = (ImageButton) findViewById(R.id.imgbtnClose);
		mSendButton = (ImageButton) findViewById(R.id.send_msg);
		mMessageEditText = (EditText) findViewById(R.id.widget_message_content_etv);
		mCountTextView = (TextView) findViewById(R.id.tv_sms_count);
		mName = (TextView) findViewById(R.id.widget_message_reciver_etv);
		mSmsButton = (Button) findViewById(R.id.widget_message_addbless_bt);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		mSendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				beforeSendDeal();
			}
		});

		// Recognised speech is routed to handerMessage while this widget is open.
		setRecogniseListener(new RecognizerListener() {
			@Override
			public void onRecognizerResult(String results, boolean isLast) {
				handerMessage(results);
			}

			@Override
			public void onRecognizerError(SpeechError error) {

			}
		});

		mMessageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSmsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBlessSelectDialog.show();
			}
		});

	}

	/**
	 * Command checks use the normalised text from dealText, but appended content uses dealEndText
	 * on the raw result. The order matters: the send check runs before cancel and clear, and text
	 * matching any of the three commands is never appended.
	 */
	public void handerMessage(String result) {
		String text = ConstantUtil.dealText(result);
		if (ConstantUtil.isSendSMS(text)) {
			beforeSendDeal();
		} else if (ConstantUtil.isCancelCurState(text)) {
			sendAnswerSession("发送已经取消");
			close();
		} else if (ConstantUtil.isClearSMS(text)) {
			sendAnswerSessionWidget("短信已经清空，请重新说短信内容");
			mMessageEditText.setText("");
		} else {
			result = ConstantUtil.dealEndText(result);
			addSMSMessage(result);
			sendAnswerSessionWidget("请继续说短信内容或者说发送取消");
		}
	}

	public void init() {
		mMessageEditText.setText(mSmsContent);
		// Both PendingIntents use request code 0 and flags 0, and the same pair is passed for
		// every message part.
		String SENT = "com.almefen.assistant.SENT_SMS_ACTION";
		mSentPI = PendingIntent.getBroadcast(mContext, 0, new Intent(SENT), 0);
		String DELIVERED = "com.almefen.assistant.DELIVERED_SMS_ACTION";
		mDeliverPI = PendingIntent.getBroadcast(mContext, 0, new Intent(DELIVERED), 0);
		mBlessSelectDialog = new BlessSelectDialog(mContext, null);
		mBlessSelectDialog.setOnSelectOkListener(new OnSelectOkListener() {
			@Override
			public void onSelectOk(Object string) {
				addSMSMessage((String) string);
			}
		});

	}


	@Override
	protected void initViews() {
	}

	@Override
	protected void initHeader() {
	}

	/**
	 * Speaks the prompt with an empty follow-up, leaving the widget open and the recogniser
	 * listener as it is.
	 */
	public void sendAnswerSessionWidget(String text) {
		play(new Runnable() {
			@Override
			public void run() {
			}
		}, text);
	}

	public void sendSMS(String content, String number, String name) {
		String sendString = content;
		String numberString = number;
		try {
			SmsManager sm = SmsManager.getDefault();
			// divideMessage splits long text into parts the SMS layer accepts; each part is sent
			// and then written to the SMS content provider as its own row.
			ArrayList<String> msgList = sm.divideMessage(sendString);
			for (String msg : msgList) {
				sm.sendTextMessage(numberString, null, msg, mSentPI, mDeliverPI);
				ContentValues values = new ContentValues();
				values.put("address", numberString);
				values.put("protocol", "0");
				values.put("read", "1");
				values.put("status", "-1");
				// Type 2 files the row in the sent box, with read set to 1 and status -1 meaning
				// no delivery status.
				values.put("type", "2");
				values.put("body", msg);
				mContext.getContentResolver().insert(Uri.parse("content://sms/"), values);
			}
			// On success the listener is dropped and the widget destroyed before the recipient's
			// name is spoken.
			setRecogniseListener(null);
			destory();
			sendAnswerSession("已经发送给" + name);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			sendAnswerSession(mContext.getResources().getString(R.string.voicetts_send_sms_error));
		}
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);

	}

}
