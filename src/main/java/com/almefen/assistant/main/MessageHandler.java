package com.almefen.assistant.main;

import android.os.Handler;
import android.os.Message;

/**
 * DELAY_FOR_START_RECOGNISE (0): opened from the float button, the assistant listens at once.
 */
final class MessageHandler extends Handler {
	private final AssistantMainActivity mActivity;

	MessageHandler(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && mActivity.recogniseSystem != null) {
			mActivity.recogniseSystem.startCaptureVoice();
		}
	}
}
