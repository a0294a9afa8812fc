package com.almefen.remind.data;

import android.content.Context;
import android.database.Cursor;

import com.almefen.assistant.R;
import com.almefen.common.data.ListDataSource;
import com.almefen.common.model.ReminderRecord;
import com.example.core.db.RemindDao;

import java.util.ArrayList;
import java.util.List;

/** The older screens' reminder store: the reminders' database (RemindDao), where its columns match. */
public class RemindCallback extends RemindDao implements ListDataSource {
	private final String source;

	private RemindCallback(Context context) {
		super(context);
		source = context.getString(R.string.remind_source_local);
	}

	public static RemindCallback getInstance(Context context) {
		return new RemindCallback(context);
	}

	/** The reminders whose date column starts with the month (yyyyMM), in time order. */
	public List<ReminderRecord> queryMonth(String month, String dateColumn) {
		List<ReminderRecord> list = new ArrayList<ReminderRecord>();
		Cursor c = getReadableDatabase().rawQuery("SELECT " + RemindAction.KEY_COLUMN + ", title, " + dateColumn + " FROM "
				+ RemindAction.REMIND_TABLE + " WHERE " + dateColumn + " LIKE ? ORDER BY " + dateColumn, new String[] { month + "%" });
		while (c.moveToNext()) {
			list.add(new ReminderRecord(c.getString(0), c.getString(1), c.getString(2), source));
		}
		c.close();
		close();
		return list;
	}

	public void delete(String id) {
		delete(Integer.parseInt(id));
	}
}
