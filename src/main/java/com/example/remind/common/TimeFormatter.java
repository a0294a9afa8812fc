package com.example.remind.common;

import android.content.Context;

/**
 * A reminder's day (yyyyMMdd) and time (HHmm) as the screens show them: 2016年12月16日, 15:00.
 */
public class TimeFormatter {

	public static String formatDay(String day) {
		return day.substring(0, 4) + "年" + day.substring(4, 6) + "月" + day.substring(6, 8) + "日";
	}

	public static String formatTime(String time, Context context) {
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}
}
