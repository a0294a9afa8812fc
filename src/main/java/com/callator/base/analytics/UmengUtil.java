/*
 * Sends an event to MobclickAgent, adding the label only when it is neither null nor empty.
 */
package com.callator.base.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengUtil {
	
	
	public static void onEvent(Context context, String eventId, String label) {
		if (label != null && !"".equals(label)) {
			MobclickAgent.onEvent(context, eventId, label);
		} else {
			MobclickAgent.onEvent(context, eventId);
		}
	}
}
