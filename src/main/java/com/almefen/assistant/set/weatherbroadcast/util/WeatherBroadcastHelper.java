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
 * The assistant's notices in the status bar (the weather broadcast's, the wake-up's, the player's):
 * tapping one opens the assistant.
 */
public class WeatherBroadcastHelper {

	/** The id of the assistant's notice (showNotice, clearNotice). */
	private static final int NOTICE_ID = 1;

	private final Context mContext;

	public WeatherBroadcastHelper(Context context) {
		mContext = context;
	}

	public void showNotice(String content) {
		showNotification(NOTICE_ID, content);
	}

	public void clearNotice() {
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTICE_ID);
	}

	/** Shows the content under this id, in place of what it showed before. */
	public void showNotification(int id, String content) {
		Intent intent = new Intent(mContext, AssistantMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.icon_notification)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(content)
				.setTicker(content)
				.setContentIntent(PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
