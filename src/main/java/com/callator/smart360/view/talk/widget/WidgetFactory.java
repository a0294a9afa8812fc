package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.almefen.assistant.main.R;

/**
 * WidgetFactory return specific WidgetRoot according to the enumeration
 * type of WidgetType.
 */
public class WidgetFactory {
	/**
	 * The type of the Widget, currently two values is defined:
	 * WIDGET_TEXT and WIDGET_BUTTON.
	 */
	public enum WidgetType {
		WIDGET_TEXT, WIDGET_BUTTON
	}

	/**
	 * Layout inflater to inflate layout object form the layout xml defined.
	 * 
	 * @see {@link LayoutInflater}
	 */
	public LayoutInflater mInflater = null;

	/**
	 * The application Context in which the WidgetFactory should exist
	 */
	public Context mContext;

	/**
	 * Create an new WidgetFactory
	 * 
	 * @param context The application context in which the WidgetFactory should exist
	 */
	public WidgetFactory(Context context) {
		mContext = context;
		// One inflater is reused for every widget this factory creates.
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Get the widget according to the type value, there are two type
	 * values of the widget is defined:WIDGET_TEXT and WIDGET_BUTTON,
	 * and the method of getWidget is implemented to return the WidgetRoot
	 * object according to the type specified.
	 *  
	 * @param type
	 *            The widget type defined, could be WIDGET_TEXT or WIDGET_BUTTON
	 * @param url
	 *            The url string used in WIDGET_BUTTON, only url[0] is used;
	 * 			  it is ignored for WIDGET_TEXT.
	 * @return The WidgetRoot object basd on the type
	 */
	public WidgetRoot getWidget(WidgetType type, String... url) {
		WidgetRoot widget = null;
		View view;
		switch (type) {
		case WIDGET_TEXT:
			// Inflating with a null root attaches nothing, so the caller must add the returned
			// view to a parent.
			view = mInflater.inflate(R.layout.widgetbase, null);
			widget = new WidgetText(view, mContext);
			break;
		case WIDGET_BUTTON:
			view = mInflater.inflate(R.layout.widget_url, null);
			// For WIDGET_BUTTON at least one url must be passed, or url[0] throws
			// ArrayIndexOutOfBoundsException.
			widget = new WidgetButton(view, mContext, url[0]);
			break;
		default:
			// Any type without a case here makes this method return null.
			break;
		}
		return widget;
	}
}
