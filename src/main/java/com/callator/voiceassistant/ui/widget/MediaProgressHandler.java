package com.callator.voiceassistant.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread: each tick of the progress timer updates the player (UPDATE), which then asks
 * for its times to be shown (SHOW_TIME); any other message is a command for the player.
 */
final class MediaProgressHandler extends Handler {
	static final int UPDATE = 0;
	static final int SHOW_TIME = 1;
	private final WidgetMediaPlayer mWidget;

	MediaProgressHandler(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == UPDATE) {
			mWidget.update();
		} else if (msg.what == SHOW_TIME) {
			mWidget.mTVPlayTime.setText(mWidget.getTimeFormatValue(mWidget.mCurrentTime));
			mWidget.mTVAllTime.setText(mWidget.getTimeFormatValue(mWidget.mAllTime));
		} else {
			mWidget.handleWidgetMsg(msg);
		}
	}
}
