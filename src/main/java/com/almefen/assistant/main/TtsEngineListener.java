package com.almefen.assistant.main;

import com.callator.base.inf.ITTSController;

/**
 * The engine's states, handed to BroadcastTTS's handler to be told on the main thread.
 */
final class TtsEngineListener implements ITTSController.ITTSStateListener {
	static final int INIT = 0;
	static final int START = 1;
	static final int END = 2;
	static final int ERROR = 3;
	private final BroadcastTTS mTts;

	TtsEngineListener(BroadcastTTS tts) {
		mTts = tts;
	}

	@Override
	public void onInit() {
		mTts.handler.sendEmptyMessage(INIT);
	}

	@Override
	public void onStart() {
		mTts.handler.sendEmptyMessage(START);
	}

	@Override
	public void onEnd() {
		mTts.handler.sendEmptyMessage(END);
	}

	@Override
	public void onError() {
		mTts.handler.sendEmptyMessage(ERROR);
	}
}
