/*
 * Moves reminders whose time has passed to their next occurrence. onStart runs an AlarmRestartTask
 * for this service on a new thread. scheduleAlarm reads the date (yyyyMMdd) from officeTimestamp
 * and the time (HHmm) from localTimestamp. The gap string's first character picks the repeat: '1'
 * daily, '2' weekly, '3' monthly, '4' every N minutes. The new date is written through
 * db.updateRemindTime, and only the minute case also calls AlarmClockSetting.setAlarm.
 */
package com.almefen.assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RestartAlarmService extends Service {


	/**
	 * Returns false when endTimestamp is at or after the current minute. It returns true when
	 * endTimestamp is earlier or when parsing throws.
	 */
	public static boolean isValidTimestamp(String endTimestamp) {
		boolean isValidTimestamp = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			Date cdt = sdf.parse(endTimestamp);
			// Formatting and reparsing now drops seconds, so a timestamp equal to the current
			// minute counts as not earlier.
			Date cdn = sdf.parse(sdf.format(new Date()));
			if (cdt.getTime() >= cdn.getTime()) {
				isValidTimestamp = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isValidTimestamp;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The reschedule work runs off the main thread.
		new Thread(new AlarmRestartTask(this)).start();
	}

	public final void scheduleAlarm(RemindDao db, String officeTimestamp, String localTimestamp,
			String requestCode, String gapString) {
		int days = 0;
		// Days per month, with February patched to 29 only in the monthly branch.
		int[] months = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		char gapType = gapString.charAt(0);
		Calendar nowTime = Calendar.getInstance();
		Calendar setTime = Calendar.getInstance();
		// Fixed positions: year at 0-4, month at 4-6 and day at 6-8 of officeTimestamp; hour at
		// 0-2 and minute at 2-4 of localTimestamp.
		int year = Integer.parseInt(officeTimestamp.substring(0, YEAR_LENGTH));
		int month = Integer.parseInt(officeTimestamp.substring(YEAR_LENGTH,
				YEAR_LENGTH + MONTH_LENGTH));
		int day = Integer.parseInt(officeTimestamp.substring(YEAR_LENGTH
				+ MONTH_LENGTH, YEAR_LENGTH + MONTH_LENGTH + DAY_LENGTH));
		int hour = Integer.parseInt(localTimestamp.substring(0, HOUR_LENGTH));
		int min = Integer.parseInt(localTimestamp.substring(HOUR_LENGTH,
				HOUR_LENGTH + MIN_LENGTH));
		setTime.set(Calendar.YEAR, year);
		setTime.set(Calendar.MONTH, month - 1);
		setTime.set(Calendar.DAY_OF_MONTH, day);
		setTime.set(Calendar.HOUR_OF_DAY, hour);
		setTime.set(Calendar.MINUTE, min);
		setTime.set(Calendar.SECOND, 0);
		setTime.set(Calendar.MILLISECOND, 0);
		int cMonth;
		int cDay;
		String cDayStr = "";
		String cMonthStr = "";
		// Alarms still in the future are left unchanged.
		if (!nowTime.before(setTime)) {
			if (gapType == '4') {
				int minutes = 0;
				String _minutes = gapString.substring(1);
				// Any parse or database failure skips rescheduling and is logged.
				try {
					minutes = Integer.parseInt(_minutes);
					Date date = new Date();
					// For example, gap "430" yields a time 30 minutes from now.
					Date newDate = new Date(date.getTime() + 60 * 1000
							* minutes);
					// The deprecated Date getters use a 0-based month and count years from 1900,
					// hence the +1 and +1900.
					cMonth = newDate.getMonth() + 1;
					int cYear = newDate.getYear() + 1900;
					cDay = newDate.getDate();
					int cHour = newDate.getHours();
					int cMin = newDate.getMinutes();
					days = 0;

					cMonthStr = cMonth + "";
					cDayStr = cDay + "";
					if (cMonth < 10) {
						cMonthStr = "0" + cMonth;
					}
					if (cDay < 10) {
						cDayStr = "0" + cDay;
					}
					String cHourStr = cHour + "";
					String cMinStr = cMin + "";
					if (cHour < 10) {
						cHourStr = "0" + cHour;
					}
					if (cMin < 10) {
						cMinStr = "0" + cMin;
					}
					officeTimestamp = cYear + cMonthStr + cDayStr;
					String timestamp = cHourStr + cMinStr;
					// Stored as yyyyMMddHHmm, the same layout that isValidTimestamp parses.
					db.updateRemindTime(Integer.parseInt(requestCode), officeTimestamp
							+ timestamp);
					AlarmClockSetting.setAlarm(
							this.getApplicationContext(), officeTimestamp,
							timestamp, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if (gapType == '3') {
					// Moves to the next month, wrapping December into January of the next year.
					++month;
					if (month == 13) {
						month = 1;
						++year;
					}
	
					if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
						months[1] = 29;
					}
	
					if (gapString.charAt(1) == '1') {
						// A second character of '1' pins the day to the month's last day, e.g.
						// April gives 30.
						day = months[month - 1];
					} else {
						// Otherwise, months too short for the day are skipped. For example, day 31
						// from January skips a 28-day February and lands in March.
						while (day > months[month - 1]) {
							++month;
							if (month == 13) {
								month = 1;
								year++;
							}
						}
					}
	
				}
	
				// daily: a day at a time until the alarm lies ahead of the current time
				if (gapType == '1') {
					// For example, an alarm at 08:00 yesterday with the time now 09:00 steps to
					// today 08:00, which is not ahead yet, and then to tomorrow 08:00.
					do {
						setTime.add(Calendar.DATE, 1);
					} while (!nowTime.before(setTime));
					year = setTime.get(Calendar.YEAR);
					month = setTime.get(Calendar.MONTH) + 1;
					day = setTime.get(Calendar.DAY_OF_MONTH);
				}
	
				// on week
				if (gapType == '2') {
					// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. The adjustment below yields
					// the mask index of the next day, where index 0 is Saturday, 1 is Sunday and
					// so on up to 6 for Friday. dayAlloc therefore needs seven entries.
					setTime.set(Calendar.DAY_OF_MONTH, day);
					int dayOfWeek = setTime.get(Calendar.DAY_OF_WEEK);// 1```7
					char[] dayAlloc = gapString.substring(1).toCharArray();
					dayOfWeek %= 7;// 0```6
					days = 0;
					if (dayOfWeek == 6) {
						dayOfWeek = 0;
					} else {
						dayOfWeek++;
					}
	
					// days counts forward from the alarm's weekday to the first day marked '1'.
					// For example, a Sunday alarm with Monday (index 2) marked gives days = 1.
					do {
						days++;
						if (dayAlloc[dayOfWeek] == '1') {
							break;
						}
						if (dayOfWeek == 6) {
							dayOfWeek = 0;
						} else {
							dayOfWeek++;
						}
					} while (true);
	
					// The day may exceed the month length. The lenient Calendar rolls it into the
					// next month when it is set below.
					day += days;
				}
	
				setTime.set(Calendar.YEAR, year);
				setTime.set(Calendar.MONTH, month - 1);
				setTime.set(Calendar.DAY_OF_MONTH, day);
				setTime.set(Calendar.HOUR_OF_DAY, hour);
				setTime.set(Calendar.MINUTE, min);
				setTime.set(Calendar.SECOND, 0);
				setTime.set(Calendar.MILLISECOND, 0);
	
				// Reading the fields back normalizes overflow, e.g. January 32 becomes February 1.
				int cYear = setTime.get(Calendar.YEAR);
				cMonth = setTime.get(Calendar.MONTH);
				cDay = setTime.get(Calendar.DAY_OF_MONTH);
	
				cMonthStr = (cMonth + 1) + "";
				cDayStr = cDay + "";
				if (cMonth + 1 < 10) {
					cMonthStr = "0" + (cMonth + 1);
				}
				if (cDay < 10) {
					cDayStr = "0" + cDay;
				}
				officeTimestamp = cYear + cMonthStr + cDayStr;
				try {
					// localTimestamp is written back unchanged, so the time of day is kept.
					db.updateRemindTime(Integer.parseInt(requestCode), officeTimestamp + localTimestamp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Widths of the fixed-position fields parsed in scheduleAlarm.
	 */
	static final int YEAR_LENGTH = 4;
	static final int MONTH_LENGTH = 2;
	static final int DAY_LENGTH = 2;
	static final int HOUR_LENGTH = 2;
	static final int MIN_LENGTH = 2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
