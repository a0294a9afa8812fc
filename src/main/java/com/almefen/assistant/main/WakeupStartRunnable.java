package com.almefen.assistant.main;

import android.os.Handler;
import android.os.Looper;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.wakeup.HandleWakeup;

/**
 * 开启语音唤醒: when the user has chosen a wake-up mode (唤醒方式), voice wake-up starts listening,
 * from the main thread, where HandleWakeup waits for a recognition under way to end.
 */
final class WakeupStartRunnable implements Runnable {
	private final AssistantService mService;

	WakeupStartRunnable(AssistantService service) {
		mService = service;
	}

	@Override
	public void run() {
		if (new BaseContext(mService).getPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					HandleWakeup.startWakeupService(mService, true);
				}
			});
		}
	}
}
