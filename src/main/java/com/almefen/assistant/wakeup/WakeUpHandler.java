package com.almefen.assistant.wakeup;

import android.content.Context;

import com.callator.base.wakeup.HandleWakeup;

/**
 * Whether voice wake-up is listening, and turning it on or off as the settings say (the wake-up
 * modes of WakeUpActivity, kept in PKEY_ASSISTANT_WAKE_UP*).
 */
public class WakeUpHandler {
	private static Context sContext;

	/** Whether voice wake-up listens (HandleWakeup keeps it in PKEY_IS_WAKE_UP_ACTIVE). */
	public static boolean isWakeUpEnabled() {
		Context context;
		synchronized (WakeUpHandler.class) {
			context = sContext;
		}
		return context != null && HandleWakeup.isWakeupOpen(context);
	}

	/** The context that refreshWakeUp starts the wake-up service from. */
	static synchronized void bind(Context context) {
		sContext = context.getApplicationContext();
	}

	/** Stops listening for the wake word. */
	public static void stopWakeUp(Context context) {
		bind(context);
		HandleWakeup.startWakeupService(context, false);
	}

	/** Lets the wake-up service go. */
	public static void releaseWakeUp(Context context) {
		bind(context);
		HandleWakeup.stopWakeupService(context);
	}

	/** Listens for the wake word again if the settings have wake-up on, else stops. */
	public static void refreshWakeUp() {
		Context context;
		synchronized (WakeUpHandler.class) {
			context = sContext;
		}
		if (context != null) {
			HandleWakeup.startWakeupService(context, HandleWakeup.getPrefWakeupState(context) != 0);
		}
	}
}
