package com.almefen.assistant.main;

import android.content.Intent;

/**
 * After each request to the service the float button is shown or hidden anew, as the screen in
 * front may have changed.
 */
final class ServiceCommandRunnable implements Runnable {
	private final AssistantService mService;

	ServiceCommandRunnable(AssistantService service) {
		mService = service;
	}

	@Override
	public void run() {
		mService.sendBroadcast(new Intent("AKEY_CHANGE_FLOAT_VIEW"));
	}
}
