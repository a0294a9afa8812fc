package com.callator.voiceassistant.ui.widget;

import android.widget.SeekBar;

/**
 * The bar dragged by the user moves the video to that part (the bar counts thousandths).
 */
final class MovieSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final WidgetMoviePlayer mWidget;

	MovieSeekBarListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			long duration = mWidget.mVideoView.getDuration();
			mWidget.mVideoView.seekTo((int) (duration * progress / WidgetMediaPlayer.MAX_SEEKBAR_LENGTH));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
