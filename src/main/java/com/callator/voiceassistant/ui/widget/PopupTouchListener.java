package com.callator.voiceassistant.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the song list closes it.
 */
final class PopupTouchListener implements View.OnTouchListener {
	private final WidgetMusicPlayer mWidget;

	PopupTouchListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			mWidget.mPopupWindow.dismiss();
			return true;
		}
		return false;
	}
}
