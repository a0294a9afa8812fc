package com.almefen.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The phone's clock for the older commands: the time as HHmm, days as yyyyMMdd. */
public class TimeUtil {

	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("HHmm", Locale.US).format(Calendar.getInstance().getTime());
	}

	/** Calendar's day of the week: 1 Sunday to 7 Saturday. */
	public static int getDayOfWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	public static String getToday() {
		return day(0);
	}

	public static String getTomorrow() {
		return day(1);
	}

	public static String getDayAfterTomorrow() {
		return day(2);
	}

	public static String getYesterday() {
		return day(-1);
	}
}
