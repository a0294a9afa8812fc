package com.almefen.assistant.floatview;

/**
 * Shows the float button where it belongs (on the desktop, or outside the assistant), hides it
 * elsewhere.
 */
final class RefreshRunnable implements Runnable {
	private final FloatViewManager mManager;

	RefreshRunnable(FloatViewManager manager) {
		mManager = manager;
	}

	@Override
	public void run() {
		if (mManager.floatView == null) {
			return;
		}
		if (mManager.shouldShowFloat()) {
			mManager.floatView.showFloatView();
		} else {
			mManager.floatView.hideFloatView();
		}
	}
}
