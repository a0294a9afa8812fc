package com.almefen.remind.data;

/** The reminders' table and columns, as com.example.core.db.RemindDao keeps them. */
public class RemindAction {
	public static final String REMIND_TABLE = "remind";
	public static final String KEY_COLUMN = "id";
	public static final String DATE_COLUMN = "remindTime";
}
