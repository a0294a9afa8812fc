package com.callator.smart360.assistant.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机网络状态
 */
public class AssiNetUtils {

	private static AssiNetUtils instance = new AssiNetUtils();

	private AssiNetUtils() {
	}

	public static AssiNetUtils getInstance() {
		return instance;
	}

	/**
	 * 当前连接的网络类型（ConnectivityManager.TYPE_WIFI、TYPE_MOBILE...），没有网络时为-1
	 */
	public int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
