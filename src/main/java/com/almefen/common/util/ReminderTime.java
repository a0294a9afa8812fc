package com.almefen.common.util;

/** The reminder screens' flag that a fling changed the month shown. */
public class ReminderTime {
	public static boolean monthChanged;
}
