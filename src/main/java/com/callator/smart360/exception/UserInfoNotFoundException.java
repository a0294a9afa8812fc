package com.callator.smart360.exception;

/**
 * 用户信息不存在
 */
public class UserInfoNotFoundException extends BaseException {
    public UserInfoNotFoundException(String message) {
        super(message);
    }
}
