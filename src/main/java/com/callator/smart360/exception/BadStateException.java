package com.callator.smart360.exception;

/**
 * 小智状态异常
 */
public class BadStateException extends BaseException {
    public BadStateException(String message) {
        super(message);
    }
}
