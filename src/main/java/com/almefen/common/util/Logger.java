package com.almefen.common.util;

import com.callator.base.common.utl.LogManager;

/**
 * The older classes' log (the speech and network helpers use it): written to the app's log
 * (LogManager).
 */
public class Logger {

	public static void info(String msg) {
		LogManager.i(msg);
	}

	public static void debug(String msg) {
		LogManager.d(msg);
	}

	public static void debugAt(String className, String method, String msg) {
		debug(className, method, msg);
	}

	public static void logException(Throwable e) {
		LogManager.printStackTrace(e);
	}

	/** An error in the named class and method. */
	public static void logError(Throwable e, String className, String method) {
		LogManager.e(className + "." + method + ": " + e);
		LogManager.printStackTrace(e);
	}

	public static void logException(Throwable e, String className, String method) {
		logError(e, className, method);
	}

	public static void log(String className, String method) {
		LogManager.i(className, method, "");
	}

	public static void info(String className, String method) {
		LogManager.i(className, method, "");
	}

	public static void info(String className, String method, String msg) {
		LogManager.i(className, method, msg);
	}

	public static void debug(String tag, String msg) {
		LogManager.d(tag, msg);
	}

	public static void debug(String className, String method, String msg) {
		LogManager.d(className, method, msg);
	}

	public static void trace(String className, String method) {
		LogManager.d(className, method, "");
	}

	public static void trace(String className, String method, String msg) {
		LogManager.d(className, method, msg);
	}

	public static void warn(String className, String method, String msg) {
		LogManager.w(className, method, msg);
	}

	public static void error(String className, String method, String msg) {
		LogManager.e(className, method, msg);
	}

	public static void error(Throwable e, String className, String method) {
		logError(e, className, method);
	}
}
