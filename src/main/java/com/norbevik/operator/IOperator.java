/*
 * Single-method contract: takes one untyped parameter and returns an untyped result.
 */
package com.norbevik.operator;

public interface IOperator {
	public  Object operator(Object param);
}
