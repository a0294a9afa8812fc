package com.almefen.assistant.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the push service for a round at once (a channel was subscribed to), off the main thread.
 */
final class PushMessageReceiver extends BroadcastReceiver {
	private final PushMessageService mService;

	PushMessageReceiver(PushMessageService service) {
		mService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mService.pollAll();
			}
		}).start();
	}
}
