package com.almefen.assistant.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * com.almefen.assistant.SMS_REPLY: answer the SMS the intent names (EKEY_REPLY_TTS_SMS_*).
 */
final class SmsReplyReceiver extends BroadcastReceiver {
	private final AssistantMainActivity mActivity;

	SmsReplyReceiver(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.setIntent(intent);
		mActivity.replySmsFromIntent();
	}
}
