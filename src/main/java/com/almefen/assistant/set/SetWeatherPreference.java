/*
 * Dialog preference with a 24-hour TimePicker for choosing a daily weather broadcast time. When
 * bound, it shows the saved trigger time, or the current time if none is saved. On OK it schedules
 * a daily RTC_WAKEUP alarm that broadcasts to WeatherBroadCast at the next occurrence of the
 * chosen time, and saves that trigger time. The saved trigger time is what the next binding reads.
 * On cancel the summary falls back to the saved time, or to blank.
 */
package com.almefen.assistant.set;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.weatherbroadcast.receiver.WeatherBroadCast;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置天气播报的dialog
 *
 */
public class SetWeatherPreference extends DialogPreference {

	private Context context;
	//获取时间
	private TimePicker timePicker;
	private BaseContext baseContext;

	/**
	 * 构造函数
	 * @param con组件的上下文引用
	 * @param attrs
	 */
	public SetWeatherPreference(Context con, AttributeSet attrs) {
		super(con, attrs);
		context = con;
		setDialogLayoutResource(R.layout.set_weather_timepicker); //设置需要弹出的dialog的布局
	}

	/**
	 * 
	 * 格式化时间
	 * @param date设置的时间
	 * @return 返回拼接后的时间值
	 */
	private static String formatTime(Date date) {
		String curTime = "";
		if (date.getHours() < 10)
			curTime += "0" + date.getHours() + ":";
		else
			curTime += date.getHours() + ":";
		if (date.getMinutes() < 10)
			curTime += "0" + date.getMinutes();
		else
			curTime += date.getMinutes();
		return curTime;
	}

	/**
	 * timepicker绑定dialog
	 */
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		baseContext = new BaseContext(context);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		// With no saved trigger time, the picker starts at the current time.
		Date date = new Date(getSharedPreferences().getLong(
                "PKEY_SAVE_SET_WEATHER_TIME",
                System.currentTimeMillis()));
		timePicker.setCurrentHour(date.getHours());
		timePicker.setCurrentMinute(date.getMinutes());
		setSummary(formatTime(date));
	}

	/**
	 * 当本对话框已经被用户点击时的控制方法
	 * 
	 * @param positiveResult
	 *            用户是否点击了确定
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		timePicker.clearFocus();
		// Only the hour and minute of this date matter to the rest of the method.
		Date date = new Date(0, 0, 0, timePicker.getCurrentHour().intValue(),
				timePicker.getCurrentMinute().intValue());
		Long time = date.getTime();
		// Saved only when OK is tapped and the change listener accepts it.
		if (positiveResult && this.callChangeListener(time)) {
			baseContext.setPrefLong(
                    "PKEY_SET_WEATHER_TIME",
					time);
		}
		if (positiveResult) {
			// Starts from today's date so that the alarm fires at the chosen hour and minute on
			// the nearest day.
			Calendar calendar = Calendar.getInstance();
			long curTime = System.currentTimeMillis();
			calendar.setTimeInMillis(curTime);
			int hour = timePicker.getCurrentHour();
			int minute = timePicker.getCurrentMinute();
			calendar.set(Calendar.HOUR_OF_DAY, hour); // 设置具体的小时。
			calendar.set(Calendar.MINUTE, minute);// 设置具体的分钟。
			calendar.set(Calendar.SECOND, 0); // 初始化秒
			calendar.set(Calendar.MILLISECOND, 0);
			long chosenTime = calendar.getTimeInMillis();
			// If that moment has already passed today, the first alarm moves to tomorrow: at
			// 18:00, choosing 07:30 schedules 07:30 the next day.
			if (chosenTime < System.currentTimeMillis())
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);

			Intent intent = new Intent(context, WeatherBroadCast.class);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this intent before a new
			// one is made.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			long triggerTime = calendar.getTimeInMillis();
			// Repeats every 86,400,000 ms, which is one day.
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, 24 * 60 * 60
					* 1000, pi);// 每天重复一次
			// The full trigger time is stored, so the next binding shows the scheduled hour and
			// minute.
			baseContext.setPrefLong(
                    "PKEY_SAVE_SET_WEATHER_TIME",
					triggerTime);
			setSummary(formatTime(date));
		} else {
			// The default 3 marks that nothing was saved; then the summary is cleared, and
			// otherwise it shows the saved time.
			long savedTime = baseContext.getPrefLong(
                    "PKEY_SAVE_SET_WEATHER_TIME",
							3L);
			if (!"3".equals(String.valueOf(savedTime))) {
				Date dateNew = new Date(savedTime);
				timePicker.setCurrentHour(date.getHours());
				timePicker.setCurrentMinute(date.getMinutes());
				setSummary(formatTime(dateNew));
			} else {
				setSummary("");
			}
		}
	}
}
