package com.callator.voiceassistant.ui.controls;

import android.view.View;

/**
 * Once the player has taken its place below the conversation, the conversation is scrolled to its
 * end, which the smaller view would otherwise hide.
 */
final class MediaViewRunnable implements Runnable {
	private final CustomScrollView mScrollView;
	private final View mView;

	MediaViewRunnable(CustomScrollView scrollView, View view) {
		mScrollView = scrollView;
		mView = view;
	}

	@Override
	public void run() {
		if (mView.getParent() != null) {
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}
	}
}
