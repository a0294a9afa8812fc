/*
 * Operator whose operator method ignores its argument and always returns null.
 */
package com.norbevik.covert;

import com.norbevik.operator.IOperator;

public class OperatorDateConvert implements IOperator {

    @Override
    public Object operator(Object object) {
        return null;
    }

}
