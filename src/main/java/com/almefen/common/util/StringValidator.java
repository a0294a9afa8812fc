package com.almefen.common.util;

import com.callator.base.common.utl.LogManager;

/**
 * 字符串校验与异常记录
 */
public class StringValidator {

	/** Logs an exception with the class and method it came from. */
	public static void logException(Exception e, String className, String method) {
		LogManager.printStackTrace(e, className, method);
	}
}
