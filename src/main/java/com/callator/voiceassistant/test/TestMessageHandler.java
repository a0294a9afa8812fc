package com.callator.voiceassistant.test;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the test again on the main thread, with the engine and context it was given, when the
 * contacts were not loaded yet (ContactsRetryRunnable).
 */
final class TestMessageHandler extends Handler {
	private final PhoneNameTest mTest;

	TestMessageHandler(PhoneNameTest test) {
		super(Looper.getMainLooper());
		mTest = test;
	}

	@Override
	public void handleMessage(Message msg) {
		mTest.test(mTest.mCommandEngine, mTest.mContext);
	}
}
