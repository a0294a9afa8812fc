/*
 * Lets an object be given, and later return, an ITTSController.
 */
package com.callator.base.inf;

public interface ITTSSensitive {
	
	public void setTTSController(ITTSController controller);
	public ITTSController getTTSController();
	
}
