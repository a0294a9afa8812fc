package com.almefen.assistant.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callator.base.inf.ITTSController;

/**
 * On the main thread: each state of the engine goes to BroadcastTTS's own listener, then to the
 * listener its user set.
 */
final class TtsStateHandler extends Handler {
	private final BroadcastTTS mTts;

	TtsStateHandler(BroadcastTTS tts) {
		super(Looper.getMainLooper());
		mTts = tts;
	}

	@Override
	public void handleMessage(Message msg) {
		tell(mTts.engineListener, msg.what);
		tell(mTts.externalListener, msg.what);
	}

	private static void tell(ITTSController.ITTSStateListener listener, int state) {
		if (listener == null) {
			return;
		}
		switch (state) {
		case TtsEngineListener.INIT:
			listener.onInit();
			break;
		case TtsEngineListener.START:
			listener.onStart();
			break;
		case TtsEngineListener.END:
			listener.onEnd();
			break;
		default:
			listener.onError();
			break;
		}
	}
}
