package com.almefen.assistant.main;

/**
 * The second back press must come within EXIT_DURATION of the first.
 */
final class ExitResetTask implements Runnable {
	private final AssistantMainActivity mActivity;

	ExitResetTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.resetExitPressCount();
	}
}
