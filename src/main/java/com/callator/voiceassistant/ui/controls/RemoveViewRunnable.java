package com.callator.voiceassistant.ui.controls;

import android.view.View;

/**
 * Removes a widget's view once its leaving animation has played.
 */
final class RemoveViewRunnable implements Runnable {
	private final CustomLinearLayout mLayout;
	private final View mView;
	private final int mIndex;

	RemoveViewRunnable(CustomLinearLayout layout, View view, int index) {
		mLayout = layout;
		mView = view;
		mIndex = index;
	}

	@Override
	public void run() {
		mLayout.mIsRemovedView = true;
		if (mIndex < mLayout.getChildCount() && mLayout.getChildAt(mIndex) == mView) {
			mLayout.removeViewAt(mIndex);
		} else {
			mLayout.removeView(mView);
		}
	}
}
