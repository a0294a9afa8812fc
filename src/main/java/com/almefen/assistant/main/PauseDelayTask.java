package com.almefen.assistant.main;

/**
 * A second after the screen was left: what it speaks is to stop when it comes back.
 */
final class PauseDelayTask implements Runnable {
	private final AssistantMainActivity mActivity;

	PauseDelayTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.markPlaybackStopPending();
	}
}
