package com.callator.voiceassistant.ui.controls;

/**
 * Scrolls the conversation so that the new round starts at the top of the screen.
 */
final class ScrollRunnable implements Runnable {
	private final CustomLinearLayout mLayout;
	private final int mScrollHeight;

	ScrollRunnable(CustomLinearLayout layout, int scrollHeight) {
		mLayout = layout;
		mScrollHeight = scrollHeight;
	}

	@Override
	public void run() {
		if (mLayout.mCustomScrollView != null) {
			mLayout.mCustomScrollView.smoothScrollTo(0, mScrollHeight);
		}
	}
}
