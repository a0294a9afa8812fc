package com.callator.voiceassistant.ui.widget;

import java.util.TimerTask;

/**
 * One second of playing: asks the main thread to show the progress.
 */
final class ProgressTimerTask extends TimerTask {
	private final WidgetMediaPlayer mWidget;

	ProgressTimerTask(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void run() {
		mWidget.mHandler.sendEmptyMessage(MediaProgressHandler.UPDATE);
	}
}
