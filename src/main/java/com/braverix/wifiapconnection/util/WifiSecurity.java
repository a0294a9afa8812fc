package com.braverix.wifiapconnection.util;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * wifi加密方式
 */
public class WifiSecurity {

	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 1;
	public static final int SECURITY_PSK = 2;
	public static final int SECURITY_EAP = 3;

	/**
	 * 按扫描结果里当前wifi的capabilities判断，扫描结果里没有当前wifi时为-1
	 */
	public static int getCurrentWifiSecurity(Context context) {
		String ssid = WifiInfoUtils.getWifiSsid(context);
		List<ScanResult> results = WifiInfoUtils.getWifiManager(context).getScanResults();
		if (results != null && ssid.length() > 0) {
			for (ScanResult result : results) {
				if (ssid.equals(result.SSID)) {
					return getSecurity(result.capabilities);
				}
			}
		}
		return -1;
	}

	public static int getSecurity(String capabilities) {
		if (capabilities == null) {
			return SECURITY_NONE;
		}
		if (capabilities.contains("WEP")) {
			return SECURITY_WEP;
		} else if (capabilities.contains("PSK")) {
			return SECURITY_PSK;
		} else if (capabilities.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}
}
