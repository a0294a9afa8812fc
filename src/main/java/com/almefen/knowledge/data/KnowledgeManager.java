package com.almefen.knowledge.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions and answers the user taught the assistant, in SQLite (TABLE_KNOWLEDGE); the lists
 * showing one kind of entry are told when that kind changes.
 */
public class KnowledgeManager extends SQLiteOpenHelper {

	/** A list of one kind of entry. */
	public interface OnKnowledgeChangeListener {
		void onKnowledgeChange(String type);
	}

	private static KnowledgeManager sInstance;
	private final Context mContext;
	private final List<OnKnowledgeChangeListener> mListeners = new ArrayList<OnKnowledgeChangeListener>();

	private KnowledgeManager(Context context) {
		super(context, "knowledge.db", null, 1);
		mContext = context;
	}

	public static synchronized KnowledgeManager getInstance(Context context) {
		// One store for each run of the application.
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new KnowledgeManager(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + KnowledgeKeys.TABLE_KNOWLEDGE + " (" + KnowledgeKeys.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KnowledgeKeys.QUESTION + " TEXT, " + KnowledgeKeys.ANSWER
				+ " TEXT, " + KnowledgeKeys.COMMIT_FLAG + " TEXT, " + KnowledgeKeys.COMMIT_TIME + " TEXT, "
				+ KnowledgeKeys.TRUE_ID + " TEXT, " + KnowledgeKeys.STYLE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addListener(OnKnowledgeChangeListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(OnKnowledgeChangeListener listener) {
		mListeners.remove(listener);
	}

	/** Tells the lists of this kind to read it again. */
	public void refresh(String type) {
		for (OnKnowledgeChangeListener listener : new ArrayList<OnKnowledgeChangeListener>(mListeners)) {
			listener.onKnowledgeChange(type);
		}
	}

	/** Keeps an entry under id (a new one when id is empty); returns its id. */
	public String save(String id, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		if (id == null || id.equals("")) {
			id = String.valueOf(db.insert(KnowledgeKeys.TABLE_KNOWLEDGE, null, values));
		} else {
			db.update(KnowledgeKeys.TABLE_KNOWLEDGE, values, KnowledgeKeys.ID + "=?", new String[] { id });
		}
		refresh(values.getAsString(KnowledgeKeys.STYLE));
		return id;
	}

	public void delete(String id, String type) {
		getWritableDatabase().delete(KnowledgeKeys.TABLE_KNOWLEDGE, KnowledgeKeys.ID + "=?", new String[] { id });
		refresh(type);
	}

	public void deleteByType(String table, String type) {
		getWritableDatabase().delete(table, KnowledgeKeys.STYLE + "=?", new String[] { type });
		refresh(type);
	}

	/** The entries of one kind, newest first, each as its columns by name. */
	public List<Map<String, String>> query(String type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = getReadableDatabase().query(KnowledgeKeys.TABLE_KNOWLEDGE, null, KnowledgeKeys.STYLE + "=?",
				new String[] { type }, null, null, KnowledgeKeys.ID + " DESC");
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(row);
		}
		cursor.close();
		return list;
	}
}
