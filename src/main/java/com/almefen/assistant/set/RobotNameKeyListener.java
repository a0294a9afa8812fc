package com.almefen.assistant.set;

import android.view.KeyEvent;
import android.view.View;

/**
 * A name is one line: the enter key adds no line break to it.
 */
final class RobotNameKeyListener implements View.OnKeyListener {
	private final AssistantSetActivity mActivity;

	RobotNameKeyListener(AssistantSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
}
