package com.almefen.assistant.main;

import android.content.Intent;

import com.callator.base.common.utl.BaseContext;

/**
 * 开启语音唤醒: when the user has turned wake-up on, the service is asked to start it
 * (EKEY_SERVICE_ID 4).
 */
final class WakeupStartRunnable implements Runnable {
	private final AssistantService mService;

	WakeupStartRunnable(AssistantService service) {
		mService = service;
	}

	@Override
	public void run() {
		if (new BaseContext(mService).getPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false)) {
			Intent intent = new Intent(mService, AssistantService.class);
			intent.putExtra("EKEY_SERVICE_ID", 4);
			mService.startService(intent);
		}
	}
}
