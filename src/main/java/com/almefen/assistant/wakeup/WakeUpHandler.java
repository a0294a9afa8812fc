package com.almefen.assistant.wakeup;

/**
 * Whether voice wake-up is listening.
 */
public class WakeUpHandler {
	private static volatile boolean sEnabled;

	public static boolean isWakeUpEnabled() {
		return sEnabled;
	}

	static void setWakeUpEnabled(boolean enabled) {
		sEnabled = enabled;
	}
}
