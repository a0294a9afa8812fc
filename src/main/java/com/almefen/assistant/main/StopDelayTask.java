package com.almefen.assistant.main;

/**
 * A second after the screen is no longer seen: it stops speaking.
 */
final class StopDelayTask implements Runnable {
	private final AssistantMainActivity mActivity;

	StopDelayTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		if (mActivity.ttsController != null) {
			mActivity.ttsController.stop();
		}
	}
}
