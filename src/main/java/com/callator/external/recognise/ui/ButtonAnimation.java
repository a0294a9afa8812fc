package com.callator.external.recognise.ui;

/** The floating record button's animator: while it runs, the button draws its next frame every 40 ms. */
final class ButtonAnimation implements ButtonAnimator, Runnable {
	private static final long FRAME_MS = 40;
	private final FloatRecogniseButton mButton;
	private volatile boolean mRunning;

	ButtonAnimation(FloatRecogniseButton button) {
		mButton = button;
	}

	@Override
	public void start() {
		if (!mRunning) {
			mRunning = true;
			mButton.postDelayed(this, FRAME_MS);
		}
	}

	@Override
	public void stop() {
		mRunning = false;
		mButton.removeCallbacks(this);
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}

	@Override
	public void run() {
		if (mRunning) {
			mButton.invalidate();
			mButton.postDelayed(this, FRAME_MS);
		}
	}
}
