/*
 * Sends map debug messages to android.util.Log under the single tag "mapdev". A constant flag
 * turns all four levels on or off together.
 */
package com.callator.voiceassistant.map.util;

import android.util.Log;

public class LogUtil {
	public static final boolean mIsShowLog = true;

	public static void w(String string) {
		if (mIsShowLog) {
			Log.w("mapdev", string);
		}
	}

	public static void i(String string) {
		if (mIsShowLog) {
			Log.i("mapdev", string);
		}
	}

	public static void d(String string) {
		if (mIsShowLog) {
			Log.d("mapdev", string);
		}
	}

	public static void e(String string) {
		if (mIsShowLog) {
			Log.e("mapdev", string);
		}
	}
}
