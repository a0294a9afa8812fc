/*
 * Lets an object be given, and later return, the IRecogniseSystem it works with.
 */
package com.callator.base.inf;

import com.callator.base.inf.recognise.IRecogniseSystem;

public interface IRecogniseSensitive {
	
	public void setRecogniseSystem(IRecogniseSystem recognise);
	public IRecogniseSystem getRecogniseSystem();
	
}
