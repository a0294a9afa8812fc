package com.almefen.common.db;

import android.content.Context;

import com.example.core.db.RemindDao;

/** The older screens' database: the reminders' (RemindDao). */
public class DatabaseHelper extends RemindDao {
	public DatabaseHelper(Context context) {
		super(context);
	}
}
