package com.callator.base.wakeup.util;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;

public class SystemUtil {

	/** Whether one of the assistant's screens or its service is in front (WakeupUtil's global). */
	public static boolean isInVoiceAssistant(Context context) {
		return new BaseContext(context).getGlobalBoolean("GKEY_IS_IN_VOICE_ASSISTANT", false);
	}
}
