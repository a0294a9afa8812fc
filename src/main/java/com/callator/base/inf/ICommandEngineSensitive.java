/*
 * Lets an object be given, and later return, the ICommandEngine it works with.
 */
package com.callator.base.inf;

import com.callator.base.inf.parse.ICommandEngine;

public interface ICommandEngineSensitive {
	
	public void setCommandEngine(ICommandEngine commandEngine);
	public ICommandEngine getCommandEngine();
	
}
