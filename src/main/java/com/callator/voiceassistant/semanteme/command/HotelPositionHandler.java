package com.callator.voiceassistant.semanteme.command;

import android.os.Handler;
import android.os.Looper;

/**
 * CommandHotelPosition's handler, on the main thread; the command answers directly, so nothing is
 * sent to it.
 */
final class HotelPositionHandler extends Handler {

	HotelPositionHandler(CommandHotelPosition command) {
		super(Looper.getMainLooper());
	}
}
