/*
 * Takes a piece of text through a single dispose call.
 */
package com.callator.base.inf.parse;

public interface ITextDisposer {
	
	public void dispose(String text);

}
