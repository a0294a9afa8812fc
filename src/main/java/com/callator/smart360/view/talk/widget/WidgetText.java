package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * WidgetText define the user interface for the text. This widget contains a single TextView object
 * 
 * @see {@link WidgetBase}
 */
public class WidgetText extends WidgetBase {

	/**
	 * The TextView object defined in the WidgetText
	 */
	private TextView mText = null;

	/**
	 * The context used to create the text view
	 */
	private Context mContext = null;

	/**
	 * Construction method to set up the text view using in widget
	 * @param view The layout view in widget
	 * @param context The application context
	 */
	public WidgetText(View view, Context context) {
		super(view);
		mContext = context;
		// The text view is created in code, not inflated. Each WidgetText adds exactly one to the
		// base content layout.
		mText = new TextView(context);
		// The inherited content layout must exist, so the view must come from the widgetbase
		// layout.
		getContentView().addView(mText);
	}

	/**
	 * Set the text the this widget, the text is identified by the resource id
	 * @param stringId The text's resource lookup ID
	 */
	public void setText(int stringId) {
		mText.setText(stringId);
	}

	/**
	 * Set the text the this widget
	 * 
	 * @param text The text data value
	 */
	public void setText(String text) {
		mText.setText(text);
	}

}
