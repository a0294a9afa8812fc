package com.callator.smart360.model.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;

/**
 * 服务数据的本地缓存(SQLite)：首页广告(按用户)、首页分类、服务详情列表(按地址和服务提供者)、
 * 所有城市，各以JSON保存在一个键值表中；另有一个表记录用过的城市。没有缓存时查询返回null。
 */
public class ServiceDatabaseDao {

	private static final String LOGTAG = "[ServiceDatabaseDao]";

	private static final String DB_NAME = "smart360_service.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_CACHE = "service_cache";
	private static final String TABLE_CITY_HISTORY = "city_history";
	/** 记录的历史城市个数 */
	private static final int HISTORY_CITY_MAX = 6;

	private static final String KEY_BANNER = "banner#@";
	private static final String KEY_HOME_ITEM = "home_item";
	private static final String KEY_SERVICE_DETAIL = "service_detail#@";
	private static final String KEY_ALL_CITY = "all_city";

	private static DBHelper sHelper;

	private Gson mGson = new Gson();

	public ServiceDatabaseDao() {
		synchronized (ServiceDatabaseDao.class) {
			if (sHelper == null) {
				sHelper = new DBHelper(Smart360Application.instance);
			}
		}
	}

	public ServiceBannerListPkg getBannerListWithUser(int userId) {
		return mGson.fromJson(getValue(KEY_BANNER + userId), ServiceBannerListPkg.class);
	}

	public void saveBannerList(ServiceBannerListPkg pkg, int userId) {
		putValue(KEY_BANNER + userId, mGson.toJson(pkg));
	}

	public ServiceMainItemListPkg getHomeItemListWithoutCondition() {
		return mGson.fromJson(getValue(KEY_HOME_ITEM), ServiceMainItemListPkg.class);
	}

	public void saveHomeItemList(ServiceMainItemListPkg pkg) {
		putValue(KEY_HOME_ITEM, mGson.toJson(pkg));
	}

	public ServiceProviderCardListPkg getServiceDetailListWithAddressAndServiceProvider(String address, int serviceProviderId) {
		return mGson.fromJson(getValue(KEY_SERVICE_DETAIL + address + "#@" + serviceProviderId), ServiceProviderCardListPkg.class);
	}

	public void saveServiceDetailList(ServiceProviderCardListPkg pkg, String address, int serviceProviderId) {
		putValue(KEY_SERVICE_DETAIL + address + "#@" + serviceProviderId, mGson.toJson(pkg));
	}

	public ArrayList<City> getAllCities() {
		return mGson.fromJson(getValue(KEY_ALL_CITY), new TypeToken<ArrayList<City>>() {
		}.getType());
	}

	public void saveAllCity(ArrayList<City> cities) {
		if (cities == null) {
			return;
		}
		putValue(KEY_ALL_CITY, mGson.toJson(cities));
	}

	/**
	 * 用过的城市，最近的在前
	 */
	public ArrayList<City> getHistoryCities() {
		ArrayList<City> cities = new ArrayList<City>();
		Cursor c = sHelper.getReadableDatabase().query(TABLE_CITY_HISTORY, new String[] { "city_name" }, null, null, null,
				null, "use_time DESC", String.valueOf(HISTORY_CITY_MAX));
		try {
			while (c.moveToNext()) {
				City city = new City();
				city.setCityName(c.getString(0));
				cities.add(city);
			}
		} finally {
			c.close();
		}
		return cities;
	}

	/**
	 * 记录一个用过的城市
	 */
	public void saveHistoryCity(String cityName) {
		SQLiteDatabase db = sHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("city_name", cityName);
		values.put("use_time", System.currentTimeMillis());
		db.insertWithOnConflict(TABLE_CITY_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private String getValue(String key) {
		Cursor c = sHelper.getReadableDatabase().query(TABLE_CACHE, new String[] { "cache_value" }, "cache_key = ?",
				new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getString(0);
			}
			return null;
		} finally {
			c.close();
		}
	}

	private void putValue(String key, String value) {
		LogMgr.getInstance().i(LOGTAG, "==>ServiceDatabaseDao::putValue()::" + key);
		ContentValues values = new ContentValues();
		values.put("cache_key", key);
		values.put("cache_value", value);
		sHelper.getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_CACHE + " (cache_key TEXT PRIMARY KEY, cache_value TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_CITY_HISTORY + " (city_name TEXT PRIMARY KEY, use_time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
