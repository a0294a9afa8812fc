package com.callator.base.upgrade.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.almefen.assistant.main.R;

/**
 * The download of one file in the notification bar: its name and how far it is, or what went
 * wrong. Tapping it while it runs cancels the download (CANCEL_ITEM_THREAD).
 */
public class NotificationView {
	private final Context mContext;
	private final String mFileName;
	private final String mFilePath;
	private final NotificationManager mManager;
	private final int mId;

	public NotificationView(Context context, String fileName, String filePath) {
		mContext = context;
		mFileName = fileName;
		mFilePath = filePath;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mId = filePath.hashCode();
	}

	private NotificationCompat.Builder builder(String text) {
		return new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.icon_notification)
				.setContentTitle(mFileName).setContentText(text).setWhen(System.currentTimeMillis());
	}

	public void setProgressBar(int progress) {
		Intent cancel = new Intent("CANCEL_ITEM_THREAD");
		cancel.putExtra("filepath", mFilePath);
		Notification notification = builder("正在下载 " + progress + "%").setProgress(100, progress, false)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getBroadcast(mContext, mId, cancel,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		mManager.notify(mId, notification);
	}

	public void setErrorMesage(String message) {
		Notification notification = builder(message).setAutoCancel(true).build();
		mManager.notify(mId, notification);
	}

	public void cancelNotification() {
		mManager.cancel(mId);
	}
}
