package com.almefen.assistant.wakeup;

import android.content.Context;
import android.content.Intent;

/**
 * Waking by turning the phone over (翻转唤醒, isWakeUpReversaOpen), for the assistant's service:
 * started, ReversalWakeUpService watches for the phone being turned over, which switches background
 * voice wake-up on or off; stopped, it stops watching. Voice wake-up itself follows the mode chosen
 * in 唤醒方式 (WakeUpHandler), which neither touches.
 */
public class WakeupEngine {
	private final Context mContext;

	public WakeupEngine(Context context) {
		mContext = context;
		WakeUpHandler.bind(context);
	}

	public void start() {
		mContext.startService(new Intent(mContext, ReversalWakeUpService.class));
	}

	public void stop() {
		mContext.stopService(new Intent(mContext, ReversalWakeUpService.class));
	}
}
