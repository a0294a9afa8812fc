package com.almefen.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.almefen.remind.control.RemindScheduler;
import com.almefen.remind.data.RemindAction;
import com.almefen.remind.data.RemindCallback;

import java.util.Calendar;

/**
 * Moves a repeating alarm past its passed time. Date is yyyyMMdd and time HHmm: shorter strings
 * throw on substring, and non-digits throw on parse.
 */
public class RestartAlarmService extends Service {

   // Moves a passed alarm to its next repeat date, stores the new date and schedules the alarm again
   public final void scheduleAlarm(RemindCallback remindCallback, String date, String time, String alarmId, String pattern) {
      // February's 28 becomes 29 only in the monthly branch, and only for the target year's leap
      // test.
      int[] daysInMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}; // number of days for every month
      
      char tt = pattern.charAt(0); // repeat type: '1' daily, '2' weekly, '3' monthly
      Calendar calendar01 = Calendar.getInstance(); // current time
      Calendar calendar02 = Calendar.getInstance();
      
      int year = Integer.parseInt(date.substring(0, 4));
      int month = Integer.parseInt(date.substring(4, 6));
      int day = Integer.parseInt(date.substring(6, 8));
      int hour = Integer.parseInt(time.substring(0, 2));
      int minute = Integer.parseInt(time.substring(2, 4));
       
      // alarm time from the stored date (yyyyMMdd) and time (HHmm)
      calendar02.set(Calendar.YEAR, year);
      calendar02.set(Calendar.MONTH, month -1);
      calendar02.set(Calendar.DATE, day);
      calendar02.set(Calendar.HOUR_OF_DAY, hour);
      calendar02.set(Calendar.MINUTE, minute);
      calendar02.set(Calendar.SECOND, 0);
      calendar02.set(Calendar.MILLISECOND, 0);
       
      // only an alarm whose time has passed is moved on
      if (!calendar01.before(calendar02)) {
         // monthly: next month, on the same day or on the last day of the month
         if (tt == 51) {
            month++;
            if (month == 13) {
               month = 1;
               year++;
            }

            // Tested on the year after any December rollover, so December 2023 checks 2024. The
            // while loop below reuses this table even if it crosses into another year.
            if ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0))) {
               daysInMonth[1] = 29;
            }

            // A second character other than '1' keeps the same day and skips short months: from
            // January 31 it lands on March 31. A '1' takes the last day of the next month: from
            // January 31 it lands on February 28 or 29.
            if (pattern.charAt(1) != 49) {
               // skip months that are too short for the day
               while (day > daysInMonth[month - 1]) {
                  month++;
                  if (month == 13) {
                     month = 1;
                     year++;
                  }
               }
            } else {
               day = daysInMonth[month - 1];
            }
         }

         // Day may exceed the month length here. The lenient Calendar set below rolls January 32
         // to February 1.
         if (tt == 49) {
            // increment for every day until the alarm lies ahead of the current time
            do {
               calendar02.add(Calendar.DATE, 1);
            } while (!calendar01.before(calendar02));
            year = calendar02.get(Calendar.YEAR);
            month = calendar02.get(Calendar.MONTH) + 1;
            day = calendar02.get(Calendar.DATE);
         }

         // weekly: the characters after the first one flag the weekdays to repeat on
         if (tt == 50) {
            // Index 0 is Saturday and 6 is Friday, because DAY_OF_WEEK 7 % 7 is 0. The pattern
            // needs seven flags after the type character, and at least one must be '1'.
            calendar02.set(Calendar.DATE, day);
            int datOfWeek = calendar02.get(Calendar.DAY_OF_WEEK);
            char[] patternDigits = pattern.substring(1).toCharArray();
            datOfWeek = datOfWeek % 7;

            // start with the following day
            if (datOfWeek == 6) {
               datOfWeek = 0;
            } else {
               datOfWeek++;
            }

            // advance day by day until a flagged weekday is reached
            int count = 0;
            // Example: on a Monday with only Wednesday flagged, count ends at 2.
            do {
               // number of days lapsed increments for every iteration
               count++;
               // if found match, break
               if (patternDigits[datOfWeek] == 49) break;

               // if datOfWeek gets to 6, set it back to zero and continue advancing dates
               if (datOfWeek == 6) {
                  datOfWeek = 0;
               } else {
                  datOfWeek++;
               }

            } while (true);

            day += count;
         }

         calendar02.set(Calendar.YEAR, year);
         calendar02.set(Calendar.MONTH, month - 1);
         calendar02.set(Calendar.DATE, day);
         calendar02.set(Calendar.HOUR_OF_DAY, hour);
         calendar02.set(Calendar.MINUTE, minute);
         calendar02.set(Calendar.SECOND, 0);
         calendar02.set(Calendar.MILLISECOND, 0);
         // Reads back the normalized date, so day and month overflows are already carried.
         year = calendar02.get(Calendar.YEAR);
         month = calendar02.get(Calendar.MONTH);
         day = calendar02.get(Calendar.DATE);
         String str1 = (new StringBuilder(String.valueOf(month + 1))).toString();
         String str2 = (new StringBuilder(String.valueOf(day))).toString();
         // Pads to two digits: March is month 2 here and gives "03".
         if (month + 1 < 10) {
            month++;
            str1 = (new StringBuilder("0")).append(month).toString();
         }

         if (day < 10) {
            str2 = (new StringBuilder("0")).append(day).toString();
         }

         String str3 = (new StringBuilder(String.valueOf(year))).append(str1).append(str2).toString();
         // The stored date and the scheduled date are the same string, for example 20240305.
         remindCallback.execute(RemindAction.UPDATE_DATE, new String[]{str3, alarmId});
         (new RemindScheduler()).schedule(this, str3, time, alarmId);
      }
   }

   @Override
   public IBinder onBind(Intent intent)
   {
      return null;
   }

   @Override
   public void onStart(Intent intent, int startId) {
      super.onStart(intent, startId);
      // The restart work runs off the main thread.
      new Thread(new RestartAlarmTask(this)).start();
   }
}
