/*
 * Reports an analytics event through MobclickAgent and attaches the value only when one is given.
 */
package com.callator.base.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengUtil {
	public static void onEvent(Context ctx, String key, String value) {
		// A null value and an empty value both send the event with the key alone.
		if (value == null || "".equals(value)) {
			MobclickAgent.onEvent(ctx, key);
		} else {
			MobclickAgent.onEvent(ctx, key, value);
		}
	}
}
