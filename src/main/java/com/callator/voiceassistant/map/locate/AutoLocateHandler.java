package com.callator.voiceassistant.map.locate;

import android.os.Handler;
import android.os.Message;

/**
 * On the thread that made the locator: MESSAGE_WHAT_START_LOCATE (1) starts locating.
 */
final class AutoLocateHandler extends Handler {
	private final AutoLocate mLocate;

	AutoLocateHandler(AutoLocate locate) {
		mLocate = locate;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			mLocate.setLocate();
		}
	}
}
