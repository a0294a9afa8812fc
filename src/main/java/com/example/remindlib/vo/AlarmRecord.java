package com.example.remindlib.vo;

import java.io.Serializable;

/**
 * One reminder as the reminder table keeps it: its kind (type 1 rings, 2 is spoken, 3 speaks the
 * weather), its state (1 on, 2 closed or done), its time yyyyMMddHHmm, the time it was set, its
 * repeat code (0 once, 1 every day, 2 and seven day flags Saturday first, 3 every month, 4 and the
 * minutes between) and its remind method.
 */
public class AlarmRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int remindMethod;
	private int type;
	private int state = 1;
	private String title;
	private String content;
	private String remindTime;
	private String baseTime;
	private String repeatCode;
	private String remark;

	public AlarmRecord(int id, int remindMethod, int type, int state, String title, String content,
			String remindTime, String baseTime, String repeatCode, String remark) {
		this.id = id;
		this.remindMethod = remindMethod;
		this.type = type;
		this.state = state;
		this.title = title;
		this.content = content;
		this.remindTime = remindTime;
		this.baseTime = baseTime;
		this.repeatCode = repeatCode;
		this.remark = remark;
	}

	public int getId() {
		return id;
	}

	public int getRemindMethod() {
		return remindMethod;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getBaseTime() {
		return baseTime;
	}

	public String getRepeatCode() {
		return repeatCode;
	}

	/** 1 for a reminder that rings once, 2 for one that repeats. */
	public int getClockType() {
		return repeatCode.startsWith("0") ? 1 : 2;
	}
}
