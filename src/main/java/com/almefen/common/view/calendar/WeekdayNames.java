package com.almefen.common.view.calendar;

import java.util.Calendar;

/** The weekday header's names. */
class WeekdayNames {
	private static final String[] NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/** The name of the column, counted from the first day of the week (Calendar.SUNDAY or MONDAY). */
	static String getName(int column, int firstDayOfWeek) {
		return NAMES[(column + firstDayOfWeek - Calendar.SUNDAY) % 7];
	}
}
