package com.callator.base.common.utl;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen and lifts the key guard for the assistant, and gives both back.
 */
public class ScreenManager {

	private PowerManager.WakeLock mWakeLock;
	private KeyguardManager.KeyguardLock mKeyguardLock;

	public ScreenManager(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "assistant:screen");
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = km.newKeyguardLock("assistant");
	}

	public void unLockAndLightScreen() {
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		mKeyguardLock.disableKeyguard();
	}

	public void unLignthAndLock() {
		mKeyguardLock.reenableKeyguard();
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
}
