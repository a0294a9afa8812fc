/*
 * Opens a SQLite database through the platform's SQLiteOpenHelper and leaves schema creation and
 * upgrades to a listener passed into the constructor.
 */
package com.callator.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * Set only by the constructor and called by both callbacks, so it must be non-null before the
	 * database is first opened.
	 */
	private IDBHelperListener mListener;

	//构造方法里传入一个 IDBHelperListener 监听回调，
	//onCreate 和 onUpgrade 都交给该回调在外部实现
	public DBHelper(Context context, String name, int version,
			IDBHelperListener listener) {
		super(context, name, null, version);
		mListener=listener;
	}

	public interface IDBHelperListener {
		public void onCreate(SQLiteDatabase db);

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		mListener.onCreate(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		mListener.onUpgrade(db, oldVersion, newVersion);
	}



}
