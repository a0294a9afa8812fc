package com.almefen.assistant.sms;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.BroadcastTTS;

/**
 * A new message is read aloud when the user has asked for it (PKEY_TTS_PLAY_SMS_CONTENT), with the
 * sender's number when asked for that too (PKEY_TTS_PLAY_SMS_NUMBER).
 */
public class SmsListener {
	private final Context mContext;
	private BroadcastTTS mTts;

	public SmsListener(Context context) {
		mContext = context;
	}

	public void onSmsReceived(String address, String body) {
		BaseContext prefs = new BaseContext(mContext);
		if (!prefs.getPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", false)) {
			return;
		}
		String from = prefs.getPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", false) ? address : "";
		if (mTts == null) {
			mTts = new BroadcastTTS(mContext, false);
		}
		mTts.play("收到" + from + "短信：" + body);
	}
}
