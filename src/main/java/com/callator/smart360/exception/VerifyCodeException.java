package com.callator.smart360.exception;

/**
 * 验证码错误
 */
public class VerifyCodeException extends BaseException {
    public VerifyCodeException(String message) {
        super(message);
    }
}
