package com.callator.smart360.exception;

/**
 * 用户id为空
 */
public class UserIdIsNullException extends BaseException {
    public UserIdIsNullException(String message) {
        super(message);
    }
}
