package com.callator.voiceassistant.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the picture pauses the video, or plays it on.
 */
final class MovieTouchListener implements View.OnTouchListener {
	private final WidgetMoviePlayer mWidget;

	MovieTouchListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (mWidget.isPlaying()) {
			mWidget.pause(WidgetMediaPlayer.HANDLE_TYPE_VIDEO);
		} else {
			mWidget.resume(WidgetMediaPlayer.HANDLE_TYPE_VIDEO);
		}
		return true;
	}
}
