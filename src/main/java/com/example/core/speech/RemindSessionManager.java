package com.example.core.speech;

import android.content.Context;

import com.callator.base.inf.ITTSController;

/**
 * The reminders' speech: one per process, speaking through the TTS the main screen hands it.
 */
public class RemindSessionManager {

	private static RemindSessionManager sInstance;
	private ITTSController mTtsProxy;

	private RemindSessionManager(Context context) {
	}

	public static synchronized RemindSessionManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RemindSessionManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public ITTSController getTtsProxy() {
		return mTtsProxy;
	}

	public void setTtsProxy(ITTSController ttsProxy) {
		mTtsProxy = ttsProxy;
	}
}
