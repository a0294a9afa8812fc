package com.almefen.assistant.main;

/**
 * Shortly after the screen opens: an SMS to be answered (from the SMS popup), or the headset
 * button's request to listen.
 */
final class StartupTask implements Runnable {
	private final AssistantMainActivity mActivity;

	StartupTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.replySmsFromIntent();
		if (mActivity.getIntent().getBooleanExtra("LINECONTROL_START_RECOGNISE", false)) {
			mActivity.recogniseSystem.startCaptureVoice();
		}
	}
}
