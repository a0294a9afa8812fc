package com.callator.smart360.exception;

/**
 * 密码错误
 */
public class PasswordNotOKException extends BaseException {
    public PasswordNotOKException(String message) {
        super(message);
    }
}
