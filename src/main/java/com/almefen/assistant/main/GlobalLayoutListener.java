package com.almefen.assistant.main;

import android.view.ViewTreeObserver;

/**
 * The height of the voice bar at the bottom, which the answers' popups keep clear of
 * (BOTTOM_VOICE_HEIGHT).
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final AssistantMainActivity mActivity;

	GlobalLayoutListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int height = mActivity.findViewById(R.id.bottomView).getHeight();
		if (height > 0) {
			mActivity.baseContext.setGlobalInteger("BOTTOM_VOICE_HEIGHT", height);
		}
	}
}
