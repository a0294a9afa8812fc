package com.almefen.assistant.set.weatherbroadcast.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;

/**
 * The assistant's notices in the status bar; a tap opens the assistant's main screen.
 */
public class WeatherBroadcastHelper {
	private final Context mContext;

	public WeatherBroadcastHelper(Context context) {
		mContext = context;
	}

	/** Shows the text as the notice of this id (a later one of the same id replaces it). */
	public void showNotification(int id, String content) {
		Intent open = new Intent(mContext, AssistantMainActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.icon_notification)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(content)
				.setTicker(content)
				.setContentIntent(PendingIntent.getActivity(mContext, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
