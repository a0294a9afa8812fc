package com.almefen.assistant.main.push;

/**
 * A time of day as milliseconds after midnight.
 */
public class TimeUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	public static long fromHourMinute(int hour, int minute) {
		return hour * HOUR + minute * MINUTE;
	}

	public static int getHour(long time) {
		return (int) (time / HOUR);
	}

	public static int getMinute(long time) {
		return (int) (time % HOUR / MINUTE);
	}

	/** "08:05" */
	public static String format(long time) {
		return String.format("%02d:%02d", getHour(time), getMinute(time));
	}
}
