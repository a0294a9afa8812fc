package com.callator.smart360.exception;

/**
 * 没有绑定小智
 */
public class NoSmallzhiBoxException extends BaseException {
    public NoSmallzhiBoxException(String message) {
        super(message);
    }
}
