package com.example.remind.util;

/**
 * Whether reminders keep quiet (no ring, no speech). Nothing in the app turns it on.
 */
public class QuietMode {

	private static boolean sQuiet;

	public static boolean isQuiet() {
		return sQuiet;
	}
}
