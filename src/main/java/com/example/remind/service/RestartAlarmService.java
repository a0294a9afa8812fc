/*
 * Reschedules stored reminds. Each start runs a RescheduleTask on a new thread. rescheduleRemind
 * works out the next time for one due remind from its yyyyMMdd day, its HHmm time and a repeat
 * code. Code 3 moves the remind a number of minutes past now and sets a new alarm. Codes 1 and 2
 * move it to the next day or the next flagged weekday and only store the new time. isFutureTime
 * compares a yyyyMMddHHmm string with the current minute.
 */
package com.example.remind.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.core.alarm.AlarmClockSetting;
import com.example.core.db.RemindDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RestartAlarmService extends Service {

	/**
	 * Returns false when the time is at or after the current minute and true when it is earlier;
	 * now is formatted and parsed again to drop seconds, and an unparsable string keeps the
	 * default true.
	 */
	public static  boolean isFutureTime(String dateString) {
		boolean result = true;
		SimpleDateFormat sdfDate = new SimpleDateFormat(
				"yyyyMMddHHmm");
		Date dBefore = null;
		try {
			dBefore = sdfDate.parse(dateString);
			String string = sdfDate.format(new Date());
			Date dAfter = sdfDate.parse(string);

			if (dBefore.getTime() >= dAfter.getTime()) {
				result = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The work runs on its own thread because onStart is called on the main thread.
		new Thread(new RescheduleTask(this)).start();
	}

	/**
	 * Expects mMonth as yyyyMMdd, mTime as HHmm and mRep as a mode character followed by its data;
	 * nothing changes unless the stored time is now or already past.
	 */
	public final void rescheduleRemind(RemindDao remindDao, String mMonth, String mTime,
			String mRemindId, String mRep) {
		final int isLeapYear[] = {31,28,31,30,31,30,31,31,30,31,30,31};

		int tmpYear,tmpMon,tmpDate,i;
		char j;
		long l;
		String m;
		// Both calendars start at the current instant; rightAlarm is then overwritten with the
		// stored minute at zero seconds.
		Calendar rightNow = Calendar.getInstance();
		Calendar rightAlarm = Calendar.getInstance();
		
		tmpYear = Integer.parseInt(mMonth.substring(0,4));
		tmpMon = Integer.parseInt(mMonth.substring(4, 6));
		tmpDate = Integer.parseInt(mMonth.substring(6,8));
		// For mTime 0730 the hour i is 7 and the minute l is 30; m holds everything in mRep after
		// the mode character j.
		i = Integer.parseInt(mTime.substring(0,2));
		j = mRep.charAt(0);
		m = mRep.substring(1);
		l = Integer.parseInt(mTime.substring(2, 4));
		
		rightAlarm.set(Calendar.YEAR, tmpYear);
		rightAlarm.set(Calendar.MONTH, tmpMon-1);
		rightAlarm.set(Calendar.DATE, tmpDate);
		rightAlarm.set(Calendar.HOUR_OF_DAY, i);
		rightAlarm.set(Calendar.MINUTE, (int)l);
		rightAlarm.set(Calendar.SECOND, 0);
		rightAlarm.set(Calendar.MILLISECOND, 0);
		

		if(!rightNow.before(rightAlarm))
		{
			if (j == '3')
			{
				// the rest of mRep is a delay in minutes counted from now
				try {
					// For m = 15 the next time is now plus 15 × 60 × 1000 = 900000 ms; the
					// deprecated Date getters give a zero-based month and a year counted from
					// 1900, and the fields are zero-padded into yyyyMMdd and HHmm.
					int delay = Integer.parseInt(m);
					Date now = new Date();
					Date next = new Date(delay * 60 * 1000 + now.getTime());
					int nextMonth = next.getMonth() + 1;
					int nextYear = next.getYear() + 1900;
					int nextDay = next.getDate();
					int nextHour = next.getHours();
					int nextMinute = next.getMinutes();
					String nextMonthStr = nextMonth < 10 ? "0" + nextMonth : String.valueOf(nextMonth);
					String nextDayStr = nextDay < 10 ? "0" + nextDay : String.valueOf(nextDay);
					String nextHourStr = nextHour < 10 ? "0" + nextHour : String.valueOf(nextHour);
					String nextMinuteStr = nextMinute < 10 ? "0" + nextMinute : String.valueOf(nextMinute);
					String nextDate = new StringBuilder().append(nextYear).append(nextMonthStr)
							.append(nextDayStr).toString();
					String nextTime = new StringBuilder().append(nextHourStr).append(nextMinuteStr)
							.toString();
					// The stored time and the system alarm are both updated; a non-numeric delay
					// or id, or a failure in either call, is dropped silently.
					remindDao.updateRemindTime(Integer.parseInt(mRemindId),
							new StringBuilder().append(nextDate).append(nextTime)
									.toString());
					AlarmClockSetting.setAlarm(getApplicationContext(), nextDate, nextTime, mRemindId);
				} catch (Exception exception) {

				}
			}
			else
			{
				// monthly repeat; never reached since '3' is handled above
				if (j == '3')
				{
					tmpMon = tmpMon + 1;
					if(tmpMon==13)
					{
						tmpYear = tmpYear + 1;
						tmpMon = 1;
					}
				
					if((tmpYear % 400 == 0)||((tmpYear % 4 == 0)&&(tmpYear % 100!= 0)))
					{
						isLeapYear[1]=29;
					}
					
					if (mRep.charAt(1) != '1')
					{
						while(tmpDate > isLeapYear[tmpMon-1])
						{
							tmpMon = tmpMon + 1;
							if(tmpMon==13)
							{
								tmpYear = tmpYear + 1;
								tmpMon = 1;
							}
						}
					}
					else
					{
						tmpDate = isLeapYear[tmpMon-1];
					}
				}
				
				if (j == '1')
				{
					// Daily repeat: the day may go past the month's length, and the lenient
					// Calendar below rolls it over, so day 31 + 1 in a 31-day month becomes day 1
					// of the next month.
					tmpDate = tmpDate + 1;
				}

				if (j == '2')
				{
					rightAlarm.set(Calendar.DATE, tmpDate);
					
					// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so index 0 of t is
					// Saturday and 6 is Friday; m is expected to hold seven flags with at least
					// one '1'.
					int tmpWeek = rightAlarm.get(Calendar.DAY_OF_WEEK);
					
					char t[] = m.toCharArray();
					int count = 0;
					int X = 0;
					// index of the current day in t, Saturday first, then moved to the following day
					int weekIndex = tmpWeek % 7;
					if(weekIndex == 6)
					{
						weekIndex = 0;
					}
					else
						weekIndex = weekIndex + 1;
					// count is the number of days ahead. For a Monday alarm the search starts at
					// index 3 (Tuesday), and with m = 0000100 it finds index 4 (Wednesday) at
					// count 2, so tmpDate grows by 2; when only the same weekday is flagged, count
					// reaches 7.
					do
					{
						count ++;
						if(t[weekIndex]=='1')
						{
							X = count;
							break;
						}
						if(weekIndex == 6)
						{
							weekIndex = 0;
						}
						else
							weekIndex = weekIndex + 1;
													
					}while(1==1);
					
					tmpDate = tmpDate + X;
				}
			
			
				// The fields are set again so the lenient Calendar normalises a day past the
				// month's end; reading them back gives the real year, month and day.
				rightAlarm.set(Calendar.YEAR, tmpYear);
				rightAlarm.set(Calendar.MONTH, tmpMon-1);
				rightAlarm.set(Calendar.DATE, tmpDate);
				rightAlarm.set(Calendar.HOUR_OF_DAY, i);
				rightAlarm.set(Calendar.MINUTE, (int)l);
				rightAlarm.set(Calendar.SECOND, 0);
				rightAlarm.set(Calendar.MILLISECOND, 0);
				
				int year = rightAlarm.get(Calendar.YEAR);
				int month = rightAlarm.get(Calendar.MONTH);
				int day = rightAlarm.get(Calendar.DATE);
				String monthStr = new StringBuilder().append(month + 1).toString();
				String dayStr = new StringBuilder().append(day).toString();
				// Month and day are zero-padded to rebuild yyyyMMdd, and the original mTime is
				// appended unchanged.
				if (month + 1 < 10) {
					monthStr = "0" + (month + 1);
				}
				if (day < 10) {
					dayStr = "0" + day;
				}
				mMonth = new StringBuilder().append(year).append(monthStr)
						.append(dayStr).toString();
				// This branch only rewrites the stored time; no system alarm is set, and failures
				// are ignored.
				try {
					remindDao.updateRemindTime(Integer.parseInt(mRemindId),
							new StringBuilder().append(mMonth).append(mTime)
									.toString());

				} catch (Exception exception) {

				}
			}
			
		}

		
		
	}

}
