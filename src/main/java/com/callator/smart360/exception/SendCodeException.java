package com.callator.smart360.exception;

/**
 * 验证码发送失败
 */
public class SendCodeException extends BaseException {
    public SendCodeException(String message) {
        super(message);
    }
}
