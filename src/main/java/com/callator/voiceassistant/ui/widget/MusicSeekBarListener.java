package com.callator.voiceassistant.ui.widget;

import android.widget.SeekBar;

/**
 * The bar dragged by the user moves the song to that part (the bar counts thousandths).
 */
final class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final WidgetMusicPlayer mWidget;

	MusicSeekBarListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && mWidget.mCurPlayer != null) {
			long duration = mWidget.mCurPlayer.getDuration();
			mWidget.mCurPlayer.seekTo((int) (duration * progress / WidgetMediaPlayer.MAX_SEEKBAR_LENGTH));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
