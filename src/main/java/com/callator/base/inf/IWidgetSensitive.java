/*
 * Lets an object be given, and later return, an IWidgetControllor.
 */
package com.callator.base.inf;

public interface IWidgetSensitive {
	
	public void setWidgetController(IWidgetControllor widgetController);
	public IWidgetControllor getWidgetController();
	
	
}
