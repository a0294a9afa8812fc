package com.example.alarm.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.core.db.RemindDao;
import com.example.remind.receiver.AlarmReceiver;
import com.example.remind.receiver.HolidayAlarmReceiver;
import com.example.remind.receiver.WeatherAlarmReceiver;
import com.example.remindlib.vo.AlarmRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The reminders' alarms in Android's alarm manager: one per reminder (its id is the request code),
 * which AlarmReceiver gets at its time; and the daily alarms of the holiday (08:00) and weather
 * (07:00) reminders.
 */
public class AlarmClockSetting {

	private static final String HOLIDAY_ACTION = "com.callator.voiceassistant.semanteme.remind.service.HolidayRemindService";
	private static final String WEATHER_ACTION = "com.callator.voiceassistant.semanteme.remind.service.WeatherAlarmReceiver";

	private static PendingIntent remindIntent(Context context, String id, String day, String time) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("BKEY_SID", id);
		intent.putExtra("BKEY_REMINDERDAY", day);
		intent.putExtra("BKEY_REMINDERTIME", time);
		return PendingIntent.getBroadcast(context, Integer.parseInt(id), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Sets the reminder's alarm at day (yyyyMMdd) time (HHmm). */
	public static void setAlarm(Context context, String day, String time, String id) {
		try {
			long when = new SimpleDateFormat("yyyyMMddHHmm").parse(day + time).getTime();
			alarmManager(context).set(AlarmManager.RTC_WAKEUP, when, remindIntent(context, id, day, time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public static void cancelAlarm(Context context, String id) {
		alarmManager(context).cancel(remindIntent(context, id, null, null));
	}

	/** Sets again the alarm of each open reminder whose time is still to come. */
	public static void registerNextAlarm(Context context) {
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
		for (AlarmRecord remind : new RemindDao(context).getOpenReminds()) {
			String time = remind.getRemindTime();
			if (time.compareTo(now) >= 0) {
				setAlarm(context, time.substring(0, 8), time.substring(8), remind.getId() + "");
			}
		}
	}

	/** Keeps what the reminder ringing now says (remind_config, BKEY_CONTENT). */
	public static void setAlarmContent(Context context, String content) {
		context.getSharedPreferences("remind_config", 0).edit().putString("BKEY_CONTENT", content).commit();
	}

	public static void openHolidayRemind(Context context) {
		setDaily(context, HolidayAlarmReceiver.class, HOLIDAY_ACTION, 8);
	}

	public static void closeHolidayRemind(Context context) {
		alarmManager(context).cancel(dailyIntent(context, HolidayAlarmReceiver.class, HOLIDAY_ACTION));
	}

	public static void openWeatherRemind(Context context) {
		setDaily(context, WeatherAlarmReceiver.class, WEATHER_ACTION, 7);
	}

	public static void closeWeatherRemind(Context context) {
		alarmManager(context).cancel(dailyIntent(context, WeatherAlarmReceiver.class, WEATHER_ACTION));
	}

	private static PendingIntent dailyIntent(Context context, Class<?> receiver, String action) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver).setAction(action),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static void setDaily(Context context, Class<?> receiver, String action, int hour) {
		Calendar when = Calendar.getInstance();
		when.set(Calendar.HOUR_OF_DAY, hour);
		when.set(Calendar.MINUTE, 0);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		if (when.getTimeInMillis() < System.currentTimeMillis()) {
			when.add(Calendar.DATE, 1);
		}
		alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, dailyIntent(context, receiver, action));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
