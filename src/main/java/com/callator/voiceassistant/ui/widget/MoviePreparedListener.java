package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;

/**
 * The video is ready: its length is known, and it plays.
 */
final class MoviePreparedListener implements MediaPlayer.OnPreparedListener {
	private final WidgetMoviePlayer mWidget;

	MoviePreparedListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mWidget.mAllTime = mp.getDuration();
		mWidget.mVideoView.start();
	}
}
