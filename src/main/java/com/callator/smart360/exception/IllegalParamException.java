package com.callator.smart360.exception;

/**
 * 参数不合法
 */
public class IllegalParamException extends BaseException {
    public IllegalParamException(String message) {
        super(message);
    }
}
