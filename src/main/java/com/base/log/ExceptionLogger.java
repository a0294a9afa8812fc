package com.base.log;

import android.util.Log;

/**
 * The debug log of the lower layers (parsers, engines, speech): messages, texts spoken or shown,
 * and exceptions.
 */
public class ExceptionLogger {

	private static final String TAG = "ExceptionLogger";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String cls, String method, String msg) {
		Log.d(TAG, cls + "." + method + ": " + msg);
	}

	public static void log(Throwable e) {
		Log.e(TAG, "", e);
	}

	public static void d(String msg) {
		log(msg);
	}

	public static void logText(String text) {
		Log.i(TAG, "text: " + text);
	}

	public static void logOutput(String output) {
		Log.i(TAG, "output: " + output);
	}

	public static void record(String text) {
		Log.i(TAG, "record: " + text);
	}

	public static void logException(Throwable e) {
		log(e);
	}
}
