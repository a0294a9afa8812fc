package com.callator.smart360.view.talk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.callator.smart360.Smart360Application;
import com.almefen.assistant.main.R;

/**
 * 应用不在前台时，在状态栏提示收到的聊天消息；点击后打开聊天页面（TalkActivity以"fromNotification"启动）。
 */
public class TalkNotificater {
	private static final String CHANNEL_ID = "talk";

	public enum NotificationType {
		NOTIFICATION_TYPE_TEXT_MSG,
	}

	public void sendNotification(NotificationType type, String title, String content) {
		Context context = Smart360Application.instance;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, TalkActivity.class);
		intent.setAction("fromNotification");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, type.ordinal(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// 用应用的图标，清单未设图标时用系统的聊天图标
		int icon = context.getApplicationInfo().icon;
		if (icon == 0) {
			icon = android.R.drawable.stat_notify_chat;
		}
		builder.setSmallIcon(icon)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		// 同一类型的通知只保留最新的一条
		nm.notify(CHANNEL_ID, type.ordinal(), builder.build());
	}
}
