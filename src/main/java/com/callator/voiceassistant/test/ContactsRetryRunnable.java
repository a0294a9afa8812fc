package com.callator.voiceassistant.test;

/**
 * The contacts are read in the background when the app starts; the test tries again a little
 * later (test() gives up after a number of tries).
 */
final class ContactsRetryRunnable implements Runnable {
	private static final long RETRY_DELAY = 2000;

	private final PhoneNameTest mTest;

	ContactsRetryRunnable(PhoneNameTest test) {
		mTest = test;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(RETRY_DELAY);
		} catch (InterruptedException e) {
			return;
		}
		mTest.mHandler.sendEmptyMessage(0);
	}
}
