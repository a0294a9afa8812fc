package com.almefen.assistant.download.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The downloads' settings, in the preferences file "download".
 */
public class DownloadPrefs {
	private final SharedPreferences mPrefs;

	public DownloadPrefs(Context context) {
		mPrefs = context.getSharedPreferences("download", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
