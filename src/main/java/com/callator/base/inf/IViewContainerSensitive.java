/*
 * Lets an object be given, and later return, an IViewContainer.
 */
package com.callator.base.inf;

public interface IViewContainerSensitive {
	
	public void setViewContainer(IViewContainer viewContainer);
	public IViewContainer getViewContainer();
	
}
