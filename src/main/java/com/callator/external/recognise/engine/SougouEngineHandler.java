package com.callator.external.recognise.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * SougouBufferEngine's reports on the main thread: the text (the first candidates joined) or the
 * error (3, nothing heard, as 0) to the buffer engine's state listener.
 */
final class SougouEngineHandler extends Handler {
	private final SougouBufferEngine mEngine;

	SougouEngineHandler(SougouBufferEngine engine) {
		super(Looper.getMainLooper());
		mEngine = engine;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (mEngine.mStateListener == null) {
			return;
		}
		if (msg.what == SougouBufferEngine.MSG_ON_RESULT) {
			mEngine.mStateListener.onResult(mEngine.getResult((List<List<String>>) msg.obj));
		} else if (msg.what == SougouBufferEngine.MSG_ON_ERROR) {
			mEngine.mStateListener.onError(msg.arg1 == 3 ? 0 : -1);
		}
	}
}
