/*
 * Handles two broadcasts: a package replacement restarts RestartAlarmService, and the app's PUSH
 * action becomes a status-bar notification. The push path copies the extras into a CategoryItem
 * and derives a slot from the content id's bytes. It then cancels that slot's id and posts a
 * notification tagged with the content id. Tapping it opens PushSetActivity for category 7 or
 * AssistantMainActivity otherwise, with title, type, uri and value forwarded. Sound is added
 * unless the stored preference is false.
 */
package com.almefen.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.push.CategoryItem;
import com.almefen.assistant.main.push.PushSetActivity;

public class AssistantReceiver extends BroadcastReceiver {

	private int notificationBaseId = 30;

	/**
	 * Sums the absolute byte values of the string in the platform charset, e.g. "ab" gives 97 + 98
	 * = 195. The sum ignores order, so "ab" and "ba" share a slot. A null string throws
	 * NullPointerException.
	 */
	private static int byteSum(String str) {
		int sum = 0;
		byte[] array = str.getBytes();
		for (int i = 0; i < array.length; i++) {
			sum += Math.abs(array[i]);
		}
		return sum;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			Intent alarm = new Intent(context, RestartAlarmService.class);
			context.startService(alarm);
		} else if (intent.getAction().equals("com.almefen.assistant.PUSH")) {
			String content = intent.getStringExtra("title");
			String uri = intent.getStringExtra("uri");
			String value = intent.getStringExtra("value");
			String contentid = intent.getStringExtra("contentid");
			// A missing "ids" extra reads as 0, which routes the tap to AssistantMainActivity.
			int category = intent.getIntExtra("ids", 0);
			CategoryItem cItem = new CategoryItem();
			cItem.setTitle(content);
			cItem.setContentId(contentid);
			cItem.setValue(value);
			cItem.setUri(uri);

			// slot is both the notification id offset and the PendingIntent request code, so each
			// contentId sum gets its own PendingIntent. FLAG_UPDATE_CURRENT overwrites the extras
			// of an earlier one with the same code.
			int slot = byteSum(cItem.getContentId());
			NotificationManager notifymanager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notifymanager.cancel(notificationBaseId + slot);// 清除上一条通知

			Notification notif = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.icon).setWhen(0).build();
			Intent open = new Intent();

			if (category == 7) {
				open.setClass(context, PushSetActivity.class);
			} else {
				open.setClass(context, AssistantMainActivity.class);
			}

			open.setAction("com.almefen.assistant.PUSH");
			open.putExtra("title", cItem.getTitle());
			open.putExtra("type", String.valueOf(category));
			open.putExtra("uri", cItem.getUri());
			open.putExtra("value", cItem.getValue());
			PendingIntent pi = PendingIntent.getActivity(context, slot, open,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Sets the title, text and tap intent on the already-built notification.
			notif.setLatestEventInfo(context, cItem.getTitle(), cItem.getValue(), pi);
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			BaseContext base = new BaseContext(context);
			if (base.getPrefBoolean("PKEY_PUSH_NOTIFIA_VOICE", true)) {
				// Assigning DEFAULT_SOUND replaces any other defaults. The preference defaults to
				// true, so sound plays unless it was stored as false.
				notif.defaults = Notification.DEFAULT_SOUND;
			}
			// The notification is keyed by the pair of content id tag and numeric id.
			notifymanager.notify(cItem.getContentId(), notificationBaseId + slot, notif);
		}
	}

}
