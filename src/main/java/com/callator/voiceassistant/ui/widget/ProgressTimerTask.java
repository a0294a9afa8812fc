package com.callator.voiceassistant.ui.widget;

import java.util.TimerTask;

/**
 * One second of playing: asks the main thread to show the progress (the movie player starts its
 * timer while it is being made, before its handler is there: that tick is skipped).
 */
final class ProgressTimerTask extends TimerTask {
	private final WidgetMediaPlayer mWidget;

	ProgressTimerTask(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void run() {
		if (mWidget.mHandler != null) {
			mWidget.mHandler.sendEmptyMessage(MediaProgressHandler.UPDATE);
		}
	}
}
