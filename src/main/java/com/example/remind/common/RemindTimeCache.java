package com.example.remind.common;

/**
 * The times the reminder screens share: now (yyyyMMdd, HHmm), and the day and time of the reminder
 * being edited, as picked, as it was and as it was first set.
 */
public class RemindTimeCache {
	public static String currentDate;
	public static String currentTime;
	public static String selectedDay;
	public static String selectedTime;
	public static String originalDay;
	public static String originalTime;
	public static String baseDay;
	public static String baseTime;
}
