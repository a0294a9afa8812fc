package com.braverix.wifiapconnection.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 手机当前连接的wifi信息
 */
public class WifiInfoUtils {

	public static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 当前wifi的netId，没有连接时为-1
	 */
	public static int getWifiNetWorkId(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		return info == null ? -1 : info.getNetworkId();
	}

	/**
	 * 当前wifi的名字（去掉引号），没有连接时为空串
	 */
	public static String getWifiSsid(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
			return "";
		}
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
