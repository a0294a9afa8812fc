package com.callator.voiceassistant.ui.widget;

import android.media.MediaPlayer;

/**
 * One song ended: the next of the list plays (the list loops).
 */
final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	private final WidgetMusicPlayer mWidget;

	MusicCompletionListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mWidget.playNext();
	}
}
