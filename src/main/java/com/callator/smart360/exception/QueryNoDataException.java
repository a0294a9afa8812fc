package com.callator.smart360.exception;

/**
 * 查询无数据
 */
public class QueryNoDataException extends BaseException {
    public QueryNoDataException(String message) {
        super(message);
    }
}
