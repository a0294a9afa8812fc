package com.callator.voiceassistant.semanteme.command;

import android.os.Handler;
import android.os.Looper;

/**
 * CommandHotelPrice's handler, on the main thread; the command answers directly, so nothing is
 * sent to it.
 */
final class HotelPriceHandler extends Handler {

	HotelPriceHandler(CommandHotelPrice command) {
		super(Looper.getMainLooper());
	}
}
