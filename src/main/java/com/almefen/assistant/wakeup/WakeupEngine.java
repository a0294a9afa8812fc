package com.almefen.assistant.wakeup;

import android.content.Context;

import com.callator.base.wakeup.HandleWakeup;

/**
 * Voice wake-up ("小智" said to the phone), for the assistant's service: started, it listens for
 * the wake word when the settings have wake-up on (HandleWakeup's wake-up service); stopped, it
 * stops listening.
 */
public class WakeupEngine {
	private final Context mContext;

	public WakeupEngine(Context context) {
		mContext = context;
		WakeUpHandler.bind(context);
	}

	public void start() {
		WakeUpHandler.setWakeUpEnabled(true);
		HandleWakeup.startWakeupService(mContext, true);
	}

	public void stop() {
		WakeUpHandler.setWakeUpEnabled(false);
		HandleWakeup.startWakeupService(mContext, false);
	}
}
