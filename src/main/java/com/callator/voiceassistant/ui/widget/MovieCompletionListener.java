package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;

/**
 * One video ended: the next of the list plays (the list loops).
 */
final class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
	private final WidgetMoviePlayer mWidget;

	MovieCompletionListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mWidget.playNext();
	}
}
