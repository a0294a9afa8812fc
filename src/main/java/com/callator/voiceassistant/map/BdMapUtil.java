/*
 * Static helpers around one shared Baidu map manager. initMap reuses a manager kept in the global
 * object store under "GKEY_GLOBAL_BMAPMANGER", or creates and initialises a new one. onPause and
 * onResume stop and start whichever manager initMap last set, and do nothing before that.
 */
package com.callator.voiceassistant.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.callator.base.common.utl.BaseContext;

public class BdMapUtil {
	private static final String MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	private static BMapManager mBMapMan = null;

	public BdMapUtil() {

	}

	public static void onPause() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
	}

	public static void onDestroy() {

	}

	public static void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
	}

	public static BMapManager initMap(Context context) {
		BaseContext baseContext = new BaseContext(context);
		mBMapMan = (BMapManager) baseContext.getGlobalObject("GKEY_GLOBAL_BMAPMANGER");
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(context);
			mBMapMan.init(MAP_KEY, new MapGeneralListener(context));
		}
		return mBMapMan;
	}
}
