package com.callator.base.common.utl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callator.base.umeng.UmengUtil;

import java.util.Map;

/**
 * Preferences and globals for one Context. Preferences (PKEY_* and the other keys) live in the
 * application's default SharedPreferences, the file the settings screens edit; globals (GKEY_*)
 * live in the maps of the application, which must implement IGloableHeap.
 */
public class BaseContext {

	private Context mContext;
	private SharedPreferences mPrefs;

	public BaseContext(Context context) {
		mContext = context;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public Context getContext() {
		return mContext;
	}

	public String getString(int resId) {
		return mContext.getString(resId);
	}

	public void sendUmengEvent(String eventId, String label) {
		UmengUtil.onEvent(mContext, eventId, label);
	}

	/************ preferences ************/

	public boolean getPrefBoolean(String key) {
		return getPrefBoolean(key, false);
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void setPrefBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Null when the key was never set.
	 */
	public String getPrefString(String key) {
		return getPrefString(key, null);
	}

	public String getPrefString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void setPrefString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public int getPrefInteger(String key) {
		return getPrefInteger(key, 0);
	}

	public int getPrefInteger(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void setPrefInteger(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public long getPrefLong(String key) {
		return getPrefLong(key, 0L);
	}

	public long getPrefLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void setPrefLong(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	public float getPrefFloat(String key) {
		return getPrefFloat(key, 0f);
	}

	public float getPrefFloat(String key, float defValue) {
		return mPrefs.getFloat(key, defValue);
	}

	public void setPrefFloat(String key, float value) {
		mPrefs.edit().putFloat(key, value).commit();
	}

	/************ globals ************/

	private IGloableHeap getHeap() {
		return (IGloableHeap) mContext.getApplicationContext();
	}

	private static <T> T get(Map<String, T> map, String key, T defValue) {
		synchronized (map) {
			T value = map.get(key);
			return value == null ? defValue : value;
		}
	}

	private static <T> void put(Map<String, T> map, String key, T value) {
		synchronized (map) {
			map.put(key, value);
		}
	}

	public Object getGlobalObject(String key) {
		return get(getHeap().getGlobalObjectMap(), key, null);
	}

	public void setGlobalObject(String key, Object value) {
		put(getHeap().getGlobalObjectMap(), key, value);
	}

	public boolean getGlobalBoolean(String key) {
		return getGlobalBoolean(key, false);
	}

	public boolean getGlobalBoolean(String key, boolean defValue) {
		return get(getHeap().getGlobalBooleanMap(), key, defValue);
	}

	public void setGlobalBoolean(String key, boolean value) {
		put(getHeap().getGlobalBooleanMap(), key, value);
	}

	/**
	 * Null when the key was never set.
	 */
	public String getGlobalString(String key) {
		return getGlobalString(key, null);
	}

	public String getGlobalString(String key, String defValue) {
		return get(getHeap().getGloabalString(), key, defValue);
	}

	public void setGlobalString(String key, String value) {
		put(getHeap().getGloabalString(), key, value);
	}

	public int getGlobalInteger(String key) {
		return getGlobalInteger(key, 0);
	}

	public int getGlobalInteger(String key, int defValue) {
		return get(getHeap().getGlobalIntegerMap(), key, defValue);
	}

	public void setGlobalInteger(String key, int value) {
		put(getHeap().getGlobalIntegerMap(), key, value);
	}

	public long getGlobalLong(String key) {
		return getGlobalLong(key, 0L);
	}

	public long getGlobalLong(String key, long defValue) {
		return get(getHeap().getGlobalLongMap(), key, defValue);
	}

	public void setGlobalLong(String key, long value) {
		put(getHeap().getGlobalLongMap(), key, value);
	}
}
