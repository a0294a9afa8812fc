package com.callator.external.recognise.ui;

/** Prepares the floating record button's frames off the main thread, then has it drawn again. */
final class AnimationLoop implements Runnable {
	private final FloatRecogniseButton mButton;

	AnimationLoop(FloatRecogniseButton button) {
		mButton = button;
	}

	@Override
	public void run() {
		FloatRecogniseButton.loadFrames(mButton);
		FloatRecogniseButton.buildFullBitmap(mButton);
		mButton.postInvalidate();
	}
}
