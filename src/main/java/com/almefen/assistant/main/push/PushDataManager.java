package com.almefen.assistant.main.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user subscribed to, in the order they were added, kept in the preferences
 * file "push_channels".
 */
public class PushDataManager {
	private static PushDataManager sInstance;
	private final SharedPreferences mPrefs;

	private PushDataManager(Context context) {
		mPrefs = context.getSharedPreferences("push_channels", Context.MODE_PRIVATE);
	}

	public static synchronized PushDataManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushDataManager(context.getApplicationContext());
		}
		return sInstance;
	}

	/** A new list of the channels subscribed to, which the caller may change. */
	public synchronized List<PushItem> getItems() {
		List<PushItem> items = new ArrayList<PushItem>();
		for (String line : mPrefs.getString("channels", "").split("\n")) {
			if (line.length() > 0) {
				PushItem item = new PushItem();
				item.parse(line);
				items.add(item);
			}
		}
		return items;
	}

	public synchronized boolean contains(String contentId) {
		for (PushItem item : getItems()) {
			if (item.getContentId().equals(contentId)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void add(PushItem item) {
		if (!contains(item.getContentId())) {
			List<PushItem> items = getItems();
			items.add(item);
			save(items);
		}
	}

	public synchronized void remove(String contentId) {
		List<PushItem> items = getItems();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getContentId().equals(contentId)) {
				items.remove(i);
			}
		}
		save(items);
	}

	private void save(List<PushItem> items) {
		StringBuilder text = new StringBuilder();
		for (PushItem item : items) {
			text.append(item.toLine()).append('\n');
		}
		mPrefs.edit().putString("channels", text.toString()).commit();
	}
}
