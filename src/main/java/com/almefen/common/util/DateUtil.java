package com.almefen.common.util;

/** The older calendar's day and month keys (yyyyMMdd, yyyyMM), as the reminders keep their dates. */
public class DateUtil {
	/** Raised when a fling changes the month shown. */
	public static boolean monthChanged;

	/** month counts from 0, as in Calendar.MONTH. */
	public static String formatDate(int year, int month, int day) {
		return String.format("%04d%02d%02d", year, month + 1, day);
	}

	/** month counts from 1. */
	public static String formatMonth(int year, int month) {
		return String.format("%04d%02d", year, month);
	}
}
