package com.callator.smart360.exception;

/**
 * 订单操作失败
 */
public class OrderException extends BaseException {
    public OrderException(String message) {
        super(message);
    }
}
