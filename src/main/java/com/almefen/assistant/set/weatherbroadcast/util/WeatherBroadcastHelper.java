package com.almefen.assistant.set.weatherbroadcast.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;

/**
 * The assistant's notices in the status bar: a standing one (what the assistant keeps doing in the
 * background, such as listening for the wake word) and numbered ones; tapping one opens the main
 * screen.
 */
public class WeatherBroadcastHelper {

	private static final int NOTICE_ID = 1;
	private final Context mContext;

	public WeatherBroadcastHelper(Context context) {
		mContext = context;
	}

	/** The standing notice, with this text. */
	public void showNotice(String text) {
		notify(NOTICE_ID, text, true);
	}

	public void clearNotice() {
		manager().cancel(NOTICE_ID);
	}

	public void showNotification(int id, String text) {
		notify(id, text, false);
	}

	private void notify(int id, String text, boolean ongoing) {
		Intent open = new Intent(mContext, AssistantMainActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		open.putExtra("NotificationValues", true);
		Notification notification = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.icon_notification)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(text)
				.setOngoing(ongoing)
				.setContentIntent(PendingIntent.getActivity(mContext, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager().notify(id, notification);
	}

	private NotificationManager manager() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
