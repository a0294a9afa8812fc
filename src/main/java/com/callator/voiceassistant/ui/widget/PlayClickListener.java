package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * Play and pause in one button.
 */
final class PlayClickListener implements View.OnClickListener {
	private final WidgetMediaPlayer mWidget;

	PlayClickListener(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		if (mWidget.isPlaying()) {
			mWidget.pause(WidgetMediaPlayer.HANDLE_TYPE_ALL);
		} else {
			mWidget.resume(WidgetMediaPlayer.HANDLE_TYPE_ALL);
		}
	}
}
