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

	/** Whether the text holds something; an empty or missing one is logged. */
	public static boolean validate(String text) {
		if (text == null || "".equals(text.trim())) {
			LogManager.w("StringValidator", "validate", "empty text");
			return false;
		}
		return true;
	}
}
