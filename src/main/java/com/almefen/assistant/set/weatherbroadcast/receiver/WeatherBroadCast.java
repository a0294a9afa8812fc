package com.almefen.assistant.set.weatherbroadcast.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.callator.base.common.utl.BaseContext;
import com.example.core.weather.WeatherFetcher;
import com.example.core.weather.WeatherReport;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.almefen.assistant.service.BroadCastTTSService;
import com.almefen.assistant.set.weatherbroadcast.service.FlipCloseTtsService;

/**
 * The daily weather broadcast (the alarm the weather settings set): when it is on
 * (PKEY_TTS_WEATHER_VIEW), today's weather where the phone is is spoken (turning the phone over
 * stops it) and kept (PKEY_SAVE_SPEECH_WEATHER_INFO), and a notification opens the assistant, which
 * shows it.
 */
public class WeatherBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		final BaseContext prefs = new BaseContext(context);
		if (!prefs.getPrefBoolean("PKEY_TTS_WEATHER_VIEW", false)) {
			return;
		}
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String city = prefs.getGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "");
					if (city != null && city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
					WeatherFetcher fetcher = new WeatherFetcher(context);
					WeatherReport report = city == null || city.length() == 0 ? null : fetcher.fetch(city);
					String text = report == null ? "" : fetcher.describe(report, 0, city);
					if (text.length() > 0) {
						broadcast(context, prefs, text);
					}
				} finally {
					result.finish();
				}
			}
		}).start();
	}

	static void broadcast(Context context, BaseContext prefs, String text) {
		prefs.setPrefString("PKEY_SAVE_SPEECH_WEATHER_INFO", text);
		prefs.setPrefBoolean("isWeatherBroadcast", true);
		BroadCastTTSService.playText(context, text);
		context.startService(new Intent(context, FlipCloseTtsService.class));
		Intent open = new Intent(context, AssistantMainActivity.class);
		open.putExtra("NotificationValues", true);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification)
				.setContentTitle("天气播报").setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 5, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(5, notification);
	}
}
