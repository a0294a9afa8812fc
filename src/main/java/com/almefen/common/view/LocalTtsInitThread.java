package com.almefen.common.view;

/** Loads the local TTS engine for a screen, off the UI thread. */
class LocalTtsInitThread extends Thread {
	private final UmengActivity activity;

	LocalTtsInitThread(UmengActivity activity) {
		this.activity = activity;
	}

	public void run() {
		UmengActivity.loadLocalTts(activity);
	}
}
