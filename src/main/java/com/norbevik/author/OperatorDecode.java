package com.norbevik.author;

import com.norbevik.operator.IOperator;

/**
 * OperatorServer's AUTHOR_DECODE operator. Its scheme is the product's hidden-string code, which
 * is not rebuilt: it decodes nothing and answers null (nothing calls it).
 */
public class OperatorDecode implements IOperator {

	@Override
	public Object operator(Object param) {
		return null;
	}
}
