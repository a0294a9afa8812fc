package com.callator.smart360.exception;

/**
 * 手机号已注册
 */
public class MobileAreadyExistsException extends BaseException {
    public MobileAreadyExistsException(String message) {
        super(message);
    }
}
