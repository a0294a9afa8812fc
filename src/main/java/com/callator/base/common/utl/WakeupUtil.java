package com.callator.base.common.utl;

import android.content.Context;

/**
 * Tells the wake-up side whether one of the assistant's own screens or its service is in front:
 * the global GKEY_IS_IN_VOICE_ASSISTANT, set on resume and cleared on pause.
 */
public class WakeupUtil {

	public static void onResume(Context context) {
		new BaseContext(context).setGlobalBoolean("GKEY_IS_IN_VOICE_ASSISTANT", true);
	}

	public static void onPause(Context context) {
		new BaseContext(context).setGlobalBoolean("GKEY_IS_IN_VOICE_ASSISTANT", false);
	}
}
