package com.callator.smart360.exception;

/**
 * 手机号格式不正确
 */
public class MobileFormException extends BaseException {
    public MobileFormException(String message) {
        super(message);
    }
}
