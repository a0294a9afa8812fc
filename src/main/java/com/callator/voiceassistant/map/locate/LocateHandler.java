package com.callator.voiceassistant.map.locate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the main thread (where the location client answers; a command may make its locator on a
 * thread without a looper): MESSAGE_WHAT_START_LOCATE (1) starts locating, continuous or once as
 * its EKEY_BOOL_LOCATE_ISRUNLOCATE says.
 */
final class LocateHandler extends Handler {
	private final Locate mLocate;

	LocateHandler(Locate locate) {
		super(Looper.getMainLooper());
		mLocate = locate;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			mLocate.setLocate(msg.getData().getBoolean("EKEY_BOOL_LOCATE_ISRUNLOCATE"));
		}
	}
}
