package com.callator.base.upgrade;

/**
 * Hands the check's result to the caller's callback on the main thread.
 */
class CheckCallbackWrapper implements UpdateManager.CheckCallback {

	private final UpdateManager mManager;
	private final UpdateManager.CheckCallback mCallback;

	CheckCallbackWrapper(UpdateManager manager, UpdateManager.CheckCallback callback) {
		mManager = manager;
		mCallback = callback;
	}

	@Override
	public void check(final boolean result, final int version, final String name, final String info) {
		mManager.mHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.check(result, version, name, info);
			}
		});
	}
}
