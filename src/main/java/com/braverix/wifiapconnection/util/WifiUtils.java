package com.braverix.wifiapconnection.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机wifi连接状态
 */
public class WifiUtils {

	/**
	 * 手机是否已连上wifi
	 */
	public static boolean isConnectWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 手机是否已连上名为ssid的wifi
	 */
	public static boolean isConnectWifi(Context context, String ssid) {
		return isConnectWifi(context) && ssid != null && ssid.equals(WifiInfoUtils.getWifiSsid(context));
	}
}
