package com.callator.smart360.view.talk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;

/**
 * 聊天的内存池：聊天记录与全部模板。
 * <p>
 * 聊天记录按时间先后排列，最后一条最新；每条同时存入本地库。首次使用时载入最近一页，
 * loadMoreHistory再从库里往前载入一页，插到列表最前面。
 * </p>
 */
public class AllInformation {
	private static final String LOGTAG = "[AllInformation]";
	private static final String TABLE = "history";
	// 每次从库里载入的条数
	private static final int PAGE_SIZE = 20;

	private static AllInformation self = null;

	private HistoryDbHelper mDbHelper;
	private ArrayList<HistoryPkg> mHistory = new ArrayList<HistoryPkg>();
	private ArrayList<Pattern> mPatterns = new ArrayList<Pattern>();

	public static synchronized AllInformation getInstance() {
		if (self == null) {
			self = new AllInformation(Smart360Application.instance);
		}
		return self;
	}

	private AllInformation(Context context) {
		mDbHelper = new HistoryDbHelper(context);
		loadMoreHistory();
	}

	/**
	 * 返回内存中的记录列表本身，loadMoreHistory和onHistory都改动这个列表。
	 */
	public ArrayList<HistoryPkg> getHistory() {
		return mHistory;
	}

	/**
	 * 添加一条最新的记录
	 */
	public synchronized void onHistory(HistoryPkg pkg) {
		mHistory.add(pkg);
		ContentValues values = new ContentValues();
		values.put("time", pkg.getTime());
		values.put("type", pkg.getType());
		values.put("direction", pkg.getDirection());
		values.put("content", pkg.getContent());
		values.put("status", pkg.getStatus());
		values.put("msg_id", pkg.getId());
		values.put("pkg_content", pkg.getPkgContent());
		mDbHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 从库里载入比内存中更早的一页记录，插到列表最前面。
	 * 
	 * @return 载入了记录时为true，没有更早的记录时为false
	 */
	public synchronized boolean loadMoreHistory() {
		ArrayList<HistoryPkg> page = new ArrayList<HistoryPkg>();
		// 内存中的记录就是库里最新的那些条，跳过它们即是更早的记录
		Cursor c = mDbHelper.getReadableDatabase().rawQuery(
				"SELECT time, type, direction, content, status, msg_id, pkg_content FROM " + TABLE
						+ " ORDER BY _id DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(PAGE_SIZE), String.valueOf(mHistory.size()) });
		try {
			while (c.moveToNext()) {
				page.add(0, new HistoryPkg(c.getLong(0), c.getInt(1), c.getInt(2), c.getString(3),
						c.getInt(4), c.getString(5), c.getString(6)));
			}
		} finally {
			c.close();
		}
		LogMgr.getInstance().i(LOGTAG, "loadMoreHistory: " + page.size());
		mHistory.addAll(0, page);
		return page.size() > 0;
	}

	/**
	 * 修改一条发送的消息的状态；pkgContent为null或""时保留原来的包。
	 */
	public synchronized void updateMessageStatus(String id, int status, String pkgContent) {
		if (id == null || id.equals("")) {
			return;
		}
		boolean hasPkg = pkgContent != null && !pkgContent.equals("");
		for (HistoryPkg pkg : mHistory) {
			if (id.equals(pkg.getId())) {
				pkg.setStatus(status);
				if (hasPkg) {
					pkg.setPkgContent(pkgContent);
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("status", status);
		if (hasPkg) {
			values.put("pkg_content", pkgContent);
		}
		mDbHelper.getWritableDatabase().update(TABLE, values, "msg_id = ?", new String[] { id });
	}

	/**
	 * 发送的图片上传后，记录内容由"本地路径"变为"本地路径#@远程链接"。
	 */
	public synchronized void updateHistoryPkgRemoteContent(String id, String remote) {
		if (id == null || id.equals("")) {
			return;
		}
		for (HistoryPkg pkg : mHistory) {
			if (id.equals(pkg.getId())) {
				pkg.setContent(withRemote(pkg.getContent(), remote));
			}
		}
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor c = db.query(TABLE, new String[] { "_id", "content" }, "msg_id = ?",
				new String[] { id }, null, null, null);
		try {
			while (c.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("content", withRemote(c.getString(1), remote));
				db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(c.getLong(0)) });
			}
		} finally {
			c.close();
		}
	}

	private String withRemote(String content, String remote) {
		String local = content == null ? "" : content.split("#@")[0];
		return local + "#@" + remote;
	}

	/**
	 * 清除全部聊天记录（退出登录时）
	 */
	public synchronized void clearHistory() {
		mHistory.clear();
		mDbHelper.getWritableDatabase().delete(TABLE, null, null);
	}

	/**
	 * 将全部模板信息填充到内存池中
	 */
	public synchronized void storePatterns(ArrayList<Pattern> patterns) {
		mPatterns = patterns;
	}

	private static class HistoryDbHelper extends SQLiteOpenHelper {

		HistoryDbHelper(Context context) {
			super(context, "talk_history.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "time INTEGER, type INTEGER, direction INTEGER, content TEXT, "
					+ "status INTEGER, msg_id TEXT, pkg_content TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
