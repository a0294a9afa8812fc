package com.sollevex.map.manager;

import android.content.Context;

import com.baidu.mapapi.BMapManager;

/**
 * The one map engine of the process, made on first use and shared (GKEY_GLOBAL_BMAPMANGER).
 */
public class MapManager {

	private static BMapManager sBMapManager;

	public static synchronized void init(Context context) {
		if (sBMapManager == null) {
			sBMapManager = new BMapManager(context.getApplicationContext());
		}
	}

	public static synchronized BMapManager getBmapManager() {
		return sBMapManager;
	}

	public static synchronized BMapManager getInstance() {
		return sBMapManager;
	}

	public static synchronized void start() {
		if (sBMapManager != null) {
			sBMapManager.start();
		}
	}
}
