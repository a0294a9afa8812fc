package com.example.remind.view;


/**
 * The ringing screen closes itself when nobody has answered it.
 */
final class AutoCloseRunnable implements Runnable {
	private final AlarmActivity mActivity;

	AutoCloseRunnable(AlarmActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.finish();
	}
}
