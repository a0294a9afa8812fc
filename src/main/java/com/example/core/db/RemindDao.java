package com.example.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.remindlib.vo.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders, kept in SQLite (remind.db, table remind). The holiday and weather reminders are
 * kept with the remark 21 and 22. Each call opens the database and closes it again.
 */
public class RemindDao extends SQLiteOpenHelper {

	private static final String TABLE = "remind";
	private static final String COLUMNS = "id, remindMethod, type, state, title, content, remindTime, baseTime, repeatCode, remark";

	public RemindDao(Context context) {
		super(context, "remind.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE remind (id INTEGER PRIMARY KEY, remindMethod INTEGER, type INTEGER, state INTEGER,"
				+ " title TEXT, content TEXT, createTime TEXT, remindTime TEXT, baseTime TEXT, repeatCode TEXT, remark TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private List<AlarmRecord> query(String where, String... args) {
		List<AlarmRecord> list = new ArrayList<AlarmRecord>();
		Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM remind"
				+ (where == null ? "" : " WHERE " + where) + " ORDER BY remindTime, id", args);
		while (c.moveToNext()) {
			list.add(new AlarmRecord(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
		}
		c.close();
		close();
		return list;
	}

	private AlarmRecord first(String where, String... args) {
		List<AlarmRecord> list = query(where, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public void insertRecord(int id, int remindMethod, int type, String title, String content,
			String createTime, String remindTime, String baseTime, String repeatCode, String remark) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("remindMethod", remindMethod);
		values.put("type", type);
		values.put("state", 1);
		values.put("title", title);
		values.put("content", content);
		values.put("createTime", createTime);
		values.put("remindTime", remindTime);
		values.put("baseTime", baseTime);
		values.put("repeatCode", repeatCode);
		values.put("remark", remark);
		getWritableDatabase().insert(TABLE, null, values);
		close();
	}

	public int getMaxId() {
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(id) FROM remind", null);
		int max = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		close();
		return max;
	}

	public AlarmRecord findById(String id) {
		return first("id = ?", id);
	}

	/** The reminder already set at that time, with that repeat and method. */
	public AlarmRecord findRecord(String remindTime, String repeatCode, String remindMethod) {
		return first("remindTime = ? AND repeatCode = ? AND remindMethod = ?", remindTime, repeatCode, remindMethod);
	}

	public List<AlarmRecord> findByTime(String remindTime, int remindMethod) {
		return query("remindTime = ? AND remindMethod = ?", remindTime, String.valueOf(remindMethod));
	}

	public List<AlarmRecord> queryAll() {
		return query(null);
	}

	public List<AlarmRecord> getOpenReminds() {
		return query("state = 1");
	}

	public List<AlarmRecord> getRemindsAfter(String remindTime) {
		return query("remindTime >= ?", remindTime);
	}

	public void updateRemind(int id, int state, String title, String content, String remindTime, String repeatCode) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("title", title);
		values.put("content", content);
		values.put("remindTime", remindTime);
		values.put("repeatCode", repeatCode);
		update(values, "id = ?", String.valueOf(id));
	}

	public void updateState(String id, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		update(values, "id = ?", id);
	}

	public void updateRemindTime(int id, String remindTime) {
		ContentValues values = new ContentValues();
		values.put("remindTime", remindTime);
		update(values, "id = ?", String.valueOf(id));
	}

	/** Gives the holiday (21) or weather (22) reminders the state. */
	public void updateSystemRemind(String state, String remark) {
		ContentValues values = new ContentValues();
		values.put("state", Integer.parseInt(state));
		update(values, "remark = ?", remark);
	}

	private void update(ContentValues values, String where, String... args) {
		getWritableDatabase().update(TABLE, values, where, args);
		close();
	}

	public void delete(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
		close();
	}

	/** Deletes the holiday (21) or weather (22) reminders in that state. */
	public void deleteRemind(String state, String remark) {
		getWritableDatabase().delete(TABLE, "state = ? AND remark = ?", new String[] { state, remark });
		close();
	}
}
