/*
 * Builds a voice widget from a type string, a Context and a parameter map.
 */
package com.callator.base.inf;

import android.content.Context;

import java.util.Map;

public interface IWidgetBuilder extends IUnionSensitive{
	public IVoiceWidget createWidget(String type, Context context,
			Map<String, Object> params);
}
