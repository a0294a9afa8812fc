package com.example.remind.view;


/**
 * The ringing picture starts to flash once the screen shows.
 */
final class AnimationStartRunnable implements Runnable {
	private final AlarmActivity mActivity;

	AnimationStartRunnable(AlarmActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.animation.start();
	}
}
