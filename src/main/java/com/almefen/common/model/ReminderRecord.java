package com.almefen.common.model;

/** A reminder as the older screens list it; time is yyyyMMddHHmm. */
public class ReminderRecord {
	private final String id;
	private final String title;
	private final String time;
	private final String source;

	public ReminderRecord(String id, String title, String time, String source) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.source = source;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** yyyyMMdd */
	public String getStartDate() {
		return time.substring(0, 8);
	}

	/** HH:mm */
	public String getStartTime() {
		return time.length() < 12 ? "" : time.substring(8, 10) + ":" + time.substring(10, 12);
	}

	public String getSource() {
		return source;
	}
}
