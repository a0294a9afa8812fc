package com.callator.voiceassistant.ui.controls;

import android.view.animation.Animation;

/**
 * After a widget's arrival animation the column is measured again with the widget in place.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	private final CustomLinearLayout mLayout;

	AnimationEndListener(CustomLinearLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mLayout.requestLayout();
	}
}
