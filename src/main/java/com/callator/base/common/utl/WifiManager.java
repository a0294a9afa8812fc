package com.callator.base.common.utl;

import android.content.Context;

/**
 * Turns the phone's Wi-Fi on and off.
 */
public class WifiManager {

	private android.net.wifi.WifiManager mWifiManager;

	public WifiManager(Context context) {
		mWifiManager = (android.net.wifi.WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}
}
