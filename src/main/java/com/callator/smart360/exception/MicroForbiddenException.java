package com.callator.smart360.exception;

/**
 * 小智麦克风被禁用
 */
public class MicroForbiddenException extends BaseException {
    public MicroForbiddenException(String message) {
        super(message);
    }
}
