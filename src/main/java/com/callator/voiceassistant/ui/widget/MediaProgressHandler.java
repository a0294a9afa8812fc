package com.callator.voiceassistant.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread: each tick of the progress timer updates the player's time and bar; the
 * player's commands are handled as handleWidgetMsg does.
 */
final class MediaProgressHandler extends Handler {
	static final int UPDATE = 0;
	private final WidgetMediaPlayer mWidget;

	MediaProgressHandler(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == UPDATE) {
			mWidget.update();
		} else {
			mWidget.handleWidgetMsg(msg);
		}
	}
}
