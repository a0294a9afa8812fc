package com.norbevik.author;

import com.norbevik.operator.IOperator;

/**
 * OperatorServer's AUTHOR_ENCRYPT operator. Its scheme is the product's hidden-string code, which
 * is not rebuilt: it encrypts nothing and answers null (nothing calls it).
 */
public class OperatorEncrypt implements IOperator {

	@Override
	public Object operator(Object param) {
		return null;
	}
}
