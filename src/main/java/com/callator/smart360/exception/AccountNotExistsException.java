package com.callator.smart360.exception;

/**
 * 账号不存在
 */
public class AccountNotExistsException extends BaseException {
    public AccountNotExistsException(String message) {
        super(message);
    }
}
