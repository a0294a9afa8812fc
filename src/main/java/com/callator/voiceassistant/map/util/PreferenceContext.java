package com.callator.voiceassistant.map.util;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;

/**
 * The map screens' preferences (the traffic layer's switch): the app's BaseContext.
 */
public class PreferenceContext extends BaseContext {

	public PreferenceContext(Context context) {
		super(context);
	}
}
