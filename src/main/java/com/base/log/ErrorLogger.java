package com.base.log;

import android.util.Log;

/**
 * Logs the errors a screen catches and goes on from.
 */
public class ErrorLogger {

	public static void log(Throwable e) {
		Log.e("ErrorLogger", "", e);
	}
}
