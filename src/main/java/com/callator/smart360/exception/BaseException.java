package com.callator.smart360.exception;

/**
 * 服务器返回失败状态时抛出的异常，消息为错误码或错误信息。各具体错误码的异常都继承它。
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
