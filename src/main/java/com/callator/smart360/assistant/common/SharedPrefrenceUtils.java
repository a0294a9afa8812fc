package com.callator.smart360.assistant.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 小智相关的本地存储：提示界面是否已看过、各wifi的密码。
 */
public class SharedPrefrenceUtils {

	private static final String PREF_NAME = "assi_prefrence";
	private static final String KEY_SSID_PREFIX = "ssid_psw_";

	private static SharedPrefrenceUtils instance = new SharedPrefrenceUtils();

	private SharedPrefrenceUtils() {
	}

	public static SharedPrefrenceUtils getInstance() {
		return instance;
	}

	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有存过时为false
	 */
	public boolean getIsFirstEntry(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public void putIsFirstEntry(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存wifi的密码
	 */
	public void putSSIDData(Context context, String ssid, String password) {
		getPrefs(context).edit().putString(KEY_SSID_PREFIX + ssid, password).commit();
	}

	/**
	 * 没有保存过时为空串
	 */
	public String getSSIDData(Context context, String ssid) {
		return getPrefs(context).getString(KEY_SSID_PREFIX + ssid, "");
	}
}
