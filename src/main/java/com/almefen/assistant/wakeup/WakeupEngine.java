package com.almefen.assistant.wakeup;

import android.content.Context;
import android.content.Intent;

/**
 * Voice wake-up ("小智" said to the phone). Listening for the wake word needs the speech engines,
 * which are not in yet: started, it marks wake-up as on (the main screen shows its mark) and
 * hears nothing.
 */
public class WakeupEngine {
	private final Context mContext;

	public WakeupEngine(Context context) {
		mContext = context;
	}

	public void start() {
		WakeUpHandler.setWakeUpEnabled(true);
		mContext.sendBroadcast(new Intent("AKEY_SHOW_WAKEUP_FLAG"));
	}

	public void stop() {
		WakeUpHandler.setWakeUpEnabled(false);
		mContext.sendBroadcast(new Intent("AKEY_HIDDEN_WAKEUP_FLAG"));
	}
}
