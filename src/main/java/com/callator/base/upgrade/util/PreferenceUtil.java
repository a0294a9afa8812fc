package com.callator.base.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade module's own settings (whether a found update is shown, the download state).
 */
public class PreferenceUtil {

	private SharedPreferences mPrefs;

	public PreferenceUtil(Context context) {
		mPrefs = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
	}

	public void setPrefrence(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public void setPrefrence(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public boolean getPrefrence(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}
}
