package com.almefen.assistant.main;

final class RecogniseStartTask implements Runnable {
	private final AssistantMainActivity mActivity;

	RecogniseStartTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.recogniseSystem.startCaptureVoice();
	}
}
