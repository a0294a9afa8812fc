package com.example.core.manager;

import android.content.Context;

import java.util.Calendar;

/**
 * The holiday reminder: on the morning of a holiday (those on a fixed day of the year) it says
 * which holiday it is, as a spoken reminder kept with the remark 21.
 */
public class HolidayRemindManager {

	/** Month and day, then the holiday. */
	private static final String[][] HOLIDAYS = { { "0101", "元旦" }, { "0214", "情人节" }, { "0308", "妇女节" },
			{ "0312", "植树节" }, { "0501", "劳动节" }, { "0504", "青年节" }, { "0601", "儿童节" },
			{ "0701", "建党节" }, { "0801", "建军节" }, { "0910", "教师节" }, { "1001", "国庆节" },
			{ "1225", "圣诞节" } };

	private static HolidayRemindManager sInstance;

	public static synchronized HolidayRemindManager getInstance() {
		if (sInstance == null) {
			sInstance = new HolidayRemindManager();
		}
		return sInstance;
	}

	public void start(Context context) {
		Calendar now = Calendar.getInstance();
		String day = String.format("%02d%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		for (String[] holiday : HOLIDAYS) {
			if (holiday[0].equals(day)) {
				WeatherRemindManager.remindNow(context, 2, "主人您好，今天是" + holiday[1], "21");
			}
		}
	}
}
