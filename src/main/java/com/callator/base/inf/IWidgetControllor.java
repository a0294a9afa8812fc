/*
 * Adds setup, teardown and messaging to the widget builder: receivers registered here get the
 * strings passed to dispatchWidgetMessage, and dispatchWidget takes a Context, widget type,
 * parameters and an add type.
 */
package com.callator.base.inf;

import android.content.Context;

import java.util.Map;

public interface IWidgetControllor extends IWidgetBuilder {
	public void init();

	public void registerWidgetMessageObserver(WidgetMessageReceiver widgetMessageReceiver);

	public void unRegisterWidgetMessageObserver(WidgetMessageReceiver widgetMessageReceiver);

	public void dispatchWidgetMessage(String message);

	public void destroy();

	public void dispatchWidget(Context context, String type,
			Map<String, Object> params, String addType);

	public interface WidgetMessageReceiver {
		public void receivedWidgetMessage(String message);
	}
}
