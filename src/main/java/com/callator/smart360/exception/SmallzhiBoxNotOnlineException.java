package com.callator.smart360.exception;

/**
 * 小智不在线
 */
public class SmallzhiBoxNotOnlineException extends BaseException {
    public SmallzhiBoxNotOnlineException(String message) {
        super(message);
    }
}
