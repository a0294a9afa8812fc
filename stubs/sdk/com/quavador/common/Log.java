// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

import android.content.Context;

public final class Log {
    public static boolean LOGFILE_DEBUGABLE = false;

    private Log() {
    }

    public static void init(int level, Context context, String file) {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
