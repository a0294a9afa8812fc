package com.almefen.common.model;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Makes a month list's row (id, trueId, title, day, time) of a reminder. */
public class ListItemSource {
	private final Activity activity;

	public ListItemSource(Activity activity) {
		this.activity = activity;
	}

	public Map<String, Object> item(int position, ReminderRecord record) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", String.valueOf(position + 1));
		map.put("trueId", record.getId());
		map.put("title", record.getTitle());
		map.put("day", record.getStartDate().substring(6) + activity.getString(com.almefen.assistant.R.string.day));
		map.put("time", record.getStartTime());
		return map;
	}
}
