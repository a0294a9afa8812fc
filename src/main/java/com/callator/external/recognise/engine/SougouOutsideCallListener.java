package com.callator.external.recognise.engine;

import android.os.Message;

import com.sogou.speech.listener.OutsideCallListener;

import java.util.List;

/** SougouBufferEngine's listener: hands each report to the engine's handler. */
final class SougouOutsideCallListener implements OutsideCallListener {
	private final SougouBufferEngine mEngine;

	SougouOutsideCallListener(SougouBufferEngine engine) {
		mEngine = engine;
	}

	@Override
	public void onEndOfSpeech() {
		send(Message.obtain(null, SougouBufferEngine.MSG_ON_ENDOFSPEECH));
	}

	@Override
	public void onResults(List<List<String>> results) {
		send(Message.obtain(null, SougouBufferEngine.MSG_ON_RESULT, results));
	}

	@Override
	public void onError(int errorCode) {
		send(Message.obtain(null, SougouBufferEngine.MSG_ON_ERROR, errorCode, 0));
	}

	private void send(Message message) {
		mEngine.mHandler.sendMessage(message);
	}
}
