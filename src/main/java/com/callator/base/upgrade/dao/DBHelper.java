/*
 * Provides one shared SQLite helper whose database holds the filedownlog table, with a row per
 * download thread holding its downloaded length and download path. getHelper builds the instance
 * under a class lock, and onCreate creates the table when the database is first made. onUpgrade
 * does nothing, so raising the version leaves the schema as it is.
 */
package com.callator.base.upgrade.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper dbHelper;

	private Context mContext;

	private DBHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(ctx, name, factory, version);
		mContext = ctx;
	}
	   //creates the download log table; the version argument is not used
    private void execSchema(SQLiteDatabase db,String version) {
    	db.execSQL("create table filedownlog(threadid INTEGER ,downlength long,downpath TEXT);");
    }
	
	synchronized public static DBHelper getHelper(Context mContext,String dbName,SQLiteDatabase.CursorFactory factory ,int dbVersion) {
		// Only the first call's context, name, factory and version take effect; later calls get
		// the same instance.
		if (dbHelper == null)
			dbHelper = new DBHelper(mContext, dbName, factory, dbVersion);
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execSchema(db,"mysql.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
