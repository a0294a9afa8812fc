package com.almefen.common.util;

import android.content.Context;

import com.callator.base.common.utl.WifiManager;

/**
 * The Wi-Fi switch of the Wi-Fi commands: the assistant's WifiManager, under the names the
 * commands call.
 */
public class WifiSwitcher extends WifiManager {

	public WifiSwitcher(Context context) {
		super(context);
	}

	public void open() {
		openWifi();
	}

	public void close() {
		closeWifi();
	}
}
