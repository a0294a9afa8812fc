package com.callator.voiceassistant.ui.controls;

import android.view.animation.Animation;

/**
 * The player leaves when its closing animation ends.
 */
final class MediaDestroyAnimationListener implements Animation.AnimationListener {
	private final CustomScrollView mScrollView;

	MediaDestroyAnimationListener(CustomScrollView scrollView) {
		mScrollView = scrollView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mScrollView.mOperationForMediaSpace.remove();
	}
}
