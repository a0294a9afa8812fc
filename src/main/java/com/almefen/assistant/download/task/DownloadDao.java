package com.almefen.assistant.download.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almefen.assistant.download.task.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads, in the database "downloads.db".
 */
public class DownloadDao extends SQLiteOpenHelper implements DownloadRepository {
	private static final String[] COLUMNS = {"key", "status", "packageName", "filePath", "name"};

	public DownloadDao(Context context) {
		super(context, "downloads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download(key text primary key, status integer, packageName text,"
				+ " filePath text, name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public List<Object> query(Object[][][] where) {
		StringBuilder selection = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (Object[][] all : where) {
			selection.append(selection.length() == 0 ? "(" : " or (");
			for (int i = 0; i < all.length; i++) {
				selection.append(i == 0 ? "" : " and ").append(COLUMNS[(Integer) all[i][0]]).append(" = ?");
				args.add(String.valueOf(all[i][1]));
			}
			selection.append(")");
		}
		List<Object> found = new ArrayList<Object>();
		Cursor cursor = getReadableDatabase().query("download", COLUMNS,
				selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]), null, null,
				null);
		try {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo(cursor.getString(0), cursor.getString(4), cursor.getString(2),
						cursor.getString(3));
				info.setStatus(cursor.getInt(1));
				found.add(info);
			}
		} finally {
			cursor.close();
		}
		return found;
	}

	@Override
	public void save(Object object) {
		DownloadInfo info = (DownloadInfo) object;
		ContentValues values = new ContentValues();
		values.put("key", info.getKey());
		values.put("status", info.getStatus());
		values.put("packageName", info.getPackageName());
		values.put("filePath", info.getFilePath());
		values.put("name", info.getName());
		getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public void delete(Object object) {
		getWritableDatabase().delete("download", "key = ?", new String[] {((DownloadInfo) object).getKey()});
	}
}
