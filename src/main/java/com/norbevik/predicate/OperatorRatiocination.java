package com.norbevik.predicate;

import com.norbevik.operator.IOperator;

public class OperatorRatiocination implements IOperator{

	/**
	 * Always returns null, so getData with RATIOCINATION_ANSWER yields null.
	 */
	@Override
	public Object operator(Object param) {
		return null;
	}
	
	
}
