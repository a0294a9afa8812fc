package com.callator.base.umeng;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng's online parameters. loadOnLineConfig keeps the value Umeng serves for a key, or the
 * default given when it serves none; getOnLineParam reads the value kept (null before any load).
 */
public class OnlineConfigurationUtil {

	private static final String PREFS_NAME = "umeng_online_config";

	private Context mContext;
	private SharedPreferences mPrefs;

	public OnlineConfigurationUtil(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void loadOnLineConfig(String key, String defValue) {
		String value = MobclickAgent.getConfigParams(mContext, key);
		if (value == null || "".equals(value)) {
			value = defValue;
		}
		mPrefs.edit().putString(key, value).commit();
	}

	public String getOnLineParam(String key) {
		return mPrefs.getString(key, null);
	}
}
