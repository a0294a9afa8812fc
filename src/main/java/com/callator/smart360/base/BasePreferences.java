package com.callator.smart360.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写封装。
 */
public class BasePreferences {
    private SharedPreferences mPrefs;

    public BasePreferences(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public int getPrefInteger(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void setPrefInteger(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public long getPrefLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void setPrefLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public String getPrefString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void setPrefString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
