package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * A video that can't be played is reported, and the player pauses on it (the list loops, so going
 * on to the next would try a list of videos that all fail without end).
 */
final class MovieErrorListener implements MediaPlayer.OnErrorListener {
	private final WidgetMoviePlayer mWidget;

	MovieErrorListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(mWidget.getContext(), "无法播放该视频", Toast.LENGTH_SHORT).show();
		mWidget.pause(WidgetMediaPlayer.HANDLE_TYPE_VIDEO);
		return true;
	}
}
