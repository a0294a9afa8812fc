package com.example.core.speech;

import android.content.Context;

import com.almefen.assistant.main.TTSControllerProxy;
import com.callator.base.inf.ITTSController;
import com.example.remindlib.vo.AlarmRecord;

import java.util.LinkedList;

/**
 * The reminders' speech: one per process, speaking through the TTS the main screen hands it (or its
 * own, when the main screen has not been opened). Reminders handed to it wait their turn; a speech
 * session lasts until the last of them has been said, or until it is stopped.
 */
public class RemindSessionManager {

	private static RemindSessionManager sInstance;
	private ITTSController mTtsProxy;
	private final Context mContext;
	private final LinkedList<String> mWaiting = new LinkedList<String>();
	private boolean mInSession;

	private RemindSessionManager(Context context) {
		mContext = context;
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

	public synchronized boolean isInSpeechSession() {
		return mInSession;
	}

	/** Hands a reminder over to be said. */
	public synchronized void start(AlarmRecord remind) {
		mWaiting.add(remind.getContent());
	}

	public synchronized void startSpeech() {
		if (mTtsProxy == null) {
			mTtsProxy = new TTSControllerProxy(mContext);
		}
		mTtsProxy.setListener(new SpeechEndListener());
		mInSession = sayNext();
	}

	public synchronized void stopSpeech() {
		mWaiting.clear();
		mInSession = false;
		if (mTtsProxy != null) {
			mTtsProxy.stop();
		}
	}

	private boolean sayNext() {
		if (mWaiting.isEmpty()) {
			return false;
		}
		mTtsProxy.play(mWaiting.removeFirst());
		return true;
	}

	private final class SpeechEndListener implements ITTSController.ITTSStateListener {
		@Override
		public void onEnd() {
			synchronized (RemindSessionManager.this) {
				mInSession = mInSession && sayNext();
			}
		}

		@Override
		public void onInit() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError() {
			onEnd();
		}
	}
}
