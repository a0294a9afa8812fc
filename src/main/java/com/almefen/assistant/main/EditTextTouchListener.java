package com.almefen.assistant.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Typing: the window resizes above the keyboard, so the conversation stays in view.
 */
final class EditTextTouchListener implements View.OnTouchListener {
	private final AssistantMainActivity mActivity;

	EditTextTouchListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mActivity.changeInputMode();
		}
		return false;
	}
}
