package com.callator.base.common.utl;

import android.util.Log;

/**
 * The assistant's log: a message alone, a tag and a message, or class, method and message.
 * Nothing is written while mIsShowLog is false.
 */
public class LogManager {

	private static final String TAG = "VoiceAssistant";

	public static boolean mIsShowLog = true;

	private static String join(String tag, String method, String msg) {
		return tag + "." + method + ": " + msg;
	}

	public static void d(String msg) {
		if (mIsShowLog) Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (mIsShowLog) Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String method, String msg) {
		if (mIsShowLog) Log.d(TAG, join(tag, method, msg));
	}

	public static void i(String msg) {
		if (mIsShowLog) Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (mIsShowLog) Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String method, String msg) {
		if (mIsShowLog) Log.i(TAG, join(tag, method, msg));
	}

	public static void w(String msg) {
		if (mIsShowLog) Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (mIsShowLog) Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String method, String msg) {
		if (mIsShowLog) Log.w(TAG, join(tag, method, msg));
	}

	public static void e(String msg) {
		if (mIsShowLog) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (mIsShowLog) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String method, String msg) {
		if (mIsShowLog) Log.e(TAG, join(tag, method, msg));
	}

	public static void printStackTrace(Throwable e) {
		if (mIsShowLog) Log.e(TAG, "", e);
	}

	public static void printStackTrace(Throwable e, String tag, String method) {
		if (mIsShowLog) Log.e(TAG, tag + "." + method, e);
	}
}
