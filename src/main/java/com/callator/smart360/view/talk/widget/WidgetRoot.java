package com.callator.smart360.view.talk.widget;

import android.view.View;

/**
 * WidgetRoot  This class is the virtual base class for all Widget user interface.
 */
public abstract class WidgetRoot{
	/**
	 * The top most View hierarchy of the Widget
	 */
	private View mView = null;
	
	/**
     * Construct an new Widgetroot objects, set the appointed view base and keep a
     * reference to the view.
     * 
     * @param view
     *            The view to be used base view
     */
	public WidgetRoot(View view){
		// The view is kept as given and getView returns this same instance.
		mView = view;
	}
	
	/**
	 * Retrieve the view of the widget
	 * 
	 * @return The view object of this widget
	 */
	public View getView(){
		return mView;
	}
	
}
