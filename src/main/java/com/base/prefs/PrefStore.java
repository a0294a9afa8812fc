package com.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences (its default SharedPreferences, the file BaseContext reads too).
 */
public class PrefStore {
	private final SharedPreferences mPrefs;

	public PrefStore(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void setPrefBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public long getPrefLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void setPrefLong(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}
}
