package com.almefen.assistant.main.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.base.config.CommandArguments;
import com.base.prefs.PrefStore;
import com.callator.base.common.utl.LogManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * One channel's round: asks the push server for the channel's messages after the last one
 * received, keeps each (PUSH_DATACHANGE tells the screens) and, within the hours the user allows
 * (PKEY_PUSH_NOTIFIA_STAERTIME to PKEY_PUSH_NOTIFIA_ENDTIME), announces it
 * (com.almefen.assistant.PUSH, which the assistant's receiver shows as a notification).
 */
class ChannelPushTask implements PushListener {
	private final Context mContext;
	private final String mContentId;

	ChannelPushTask(Context context, String contentId) {
		mContext = context;
		mContentId = contentId;
	}

	@Override
	public void onTick(long now) {
		SharedPreferences seen = mContext.getSharedPreferences("push_seen", Context.MODE_PRIVATE);
		int last = seen.getInt(mContentId, 0);
		CommandArguments answer;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(PushTaskManager.SERVER + "items?contentId="
					+ URLEncoder.encode(mContentId, "UTF-8") + "&after=" + last).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			answer = new CommandArguments(conn.getInputStream());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		boolean changed = false;
		boolean notify = inAllowedHours(now);
		CategoryDataManager messages = CategoryDataManager.getInstance(mContext);
		// the first line is the heading
		for (int i = 1; i < answer.getLines().size(); i++) {
			CategoryItem item = CategoryItem.parse(mContentId, answer.getLines().get(i));
			last = Math.max(last, item.getId());
			if (messages.add(item)) {
				changed = true;
				if (notify) {
					announce(item);
				}
			}
		}
		seen.edit().putInt(mContentId, last).commit();
		if (changed) {
			mContext.sendBroadcast(new Intent("com.almefen.assistant.PUSH_DATACHANGE"));
		}
	}

	private boolean inAllowedHours(long now) {
		PrefStore prefs = new PrefStore(mContext);
		long start = prefs.getPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME", TimeUtil.fromHourMinute(8, 0));
		long end = prefs.getPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME", TimeUtil.fromHourMinute(22, 0));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		long time = TimeUtil.fromHourMinute(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		// a range over midnight (22:00-07:00) allows the hours outside end..start
		return start <= end ? time >= start && time <= end : time >= start || time <= end;
	}

	private void announce(CategoryItem item) {
		Intent intent = new Intent("com.almefen.assistant.PUSH");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("uri", item.getUri());
		intent.putExtra("value", item.getValue());
		intent.putExtra("contentid", item.getContentId());
		intent.putExtra("ids", item.getType());
		mContext.sendBroadcast(intent);
	}
}
