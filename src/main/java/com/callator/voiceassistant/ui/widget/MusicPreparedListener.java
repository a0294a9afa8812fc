package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;

/**
 * The song is ready: its length is known, and it plays.
 */
final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
	private final WidgetMusicPlayer mWidget;

	MusicPreparedListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mWidget.mAllTime = mp.getDuration();
		mWidget.mCurPlayer.start();
	}
}
