package com.callator.smart360.exception;

/**
 * 控制小智失败
 */
public class Smart360ControlException extends BaseException {
    public Smart360ControlException(String message) {
        super(message);
    }
}
