/*
 * Lets an object be given, and later return, a BasicServiceUnion.
 */
package com.callator.base.inf;

public interface IUnionSensitive {
	public void setUnion(BasicServiceUnion union);
	public BasicServiceUnion getUnion();
}
