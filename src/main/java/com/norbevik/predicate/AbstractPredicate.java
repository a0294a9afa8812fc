/*
 * Base for predicates built from an object that answer true or false.
 */
package com.norbevik.predicate;

public abstract class AbstractPredicate {
	
	protected AbstractPredicate(Object object){}

	public abstract boolean isTrue();
}
