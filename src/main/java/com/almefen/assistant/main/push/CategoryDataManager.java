package com.almefen.assistant.main.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages received on each channel, newest first, kept in the preferences file
 * "push_messages" (a key a channel).
 */
public class CategoryDataManager {
	private static CategoryDataManager sInstance;
	private final SharedPreferences mPrefs;

	private CategoryDataManager(Context context) {
		mPrefs = context.getSharedPreferences("push_messages", Context.MODE_PRIVATE);
	}

	public static synchronized CategoryDataManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CategoryDataManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public synchronized List<CategoryItem> getCategories(String contentId) {
		List<CategoryItem> items = new ArrayList<CategoryItem>();
		if (contentId == null) {
			return items;
		}
		for (String line : mPrefs.getString(contentId, "").split("\n")) {
			if (line.length() > 0) {
				items.add(CategoryItem.parse(contentId, line));
			}
		}
		return items;
	}

	/** Keeps the message, unless one with its id is kept already; true when it was new. */
	public synchronized boolean add(CategoryItem item) {
		List<CategoryItem> items = getCategories(item.getContentId());
		for (CategoryItem kept : items) {
			if (kept.getId() == item.getId()) {
				return false;
			}
		}
		items.add(0, item);
		save(item.getContentId(), items);
		return true;
	}

	public synchronized void remove(CategoryItem item) {
		List<CategoryItem> items = getCategories(item.getContentId());
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getId() == item.getId()) {
				items.remove(i);
			}
		}
		save(item.getContentId(), items);
	}

	private void save(String contentId, List<CategoryItem> items) {
		StringBuilder text = new StringBuilder();
		for (CategoryItem item : items) {
			text.append(item.toLine()).append('\n');
		}
		mPrefs.edit().putString(contentId, text.toString()).commit();
	}
}
