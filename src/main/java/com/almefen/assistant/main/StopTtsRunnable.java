package com.almefen.assistant.main;

final class StopTtsRunnable implements Runnable {
	private final BroadcastTTS mTts;

	StopTtsRunnable(BroadcastTTS tts) {
		mTts = tts;
	}

	@Override
	public void run() {
		mTts.ttsEngine.stop();
	}
}
