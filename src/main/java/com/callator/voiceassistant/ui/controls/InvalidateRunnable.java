package com.callator.voiceassistant.ui.controls;

/**
 * The next frame of the speaking animation.
 */
final class InvalidateRunnable implements Runnable {
	private final TTSSensitiveButton mButton;

	InvalidateRunnable(TTSSensitiveButton button) {
		mButton = button;
	}

	@Override
	public void run() {
		mButton.mIsSetByBusiness = true;
		mButton.invalidate();
	}
}
