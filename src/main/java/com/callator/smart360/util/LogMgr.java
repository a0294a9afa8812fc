package com.callator.smart360.util;

import android.content.Context;
import android.util.Log;

import com.callator.smart360.Smart360Application;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志管理器：输出到logcat，xxxSaveLocal同时追加到应用目录下的日志文件。
 */
public class LogMgr {
    private static final String LOG_FILE = "smart360.log";
    private static LogMgr instance = new LogMgr();

    private LogMgr() {
    }

    public static LogMgr getInstance() {
        return instance;
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * isSaveLocal为true时同时追加到应用目录下的日志文件
     */
    public void i(String tag, String msg, boolean isSaveLocal) {
        i(tag, msg);
        if (isSaveLocal) {
            iSaveLocal(tag + " " + msg, Smart360Application.instance);
        }
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void iSaveLocal(String msg, Context context) {
        saveLocal("I " + msg, null, context);
    }

    public void eSaveLocal(Exception e, Context context) {
        saveLocal("E " + e, e, context);
    }

    private synchronized void saveLocal(String line, Exception e, Context context) {
        if (context == null) {
            return;
        }
        try {
            PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), LOG_FILE), true));
            try {
                out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + line);
                if (e != null) {
                    e.printStackTrace(out);
                }
            } finally {
                out.close();
            }
        } catch (Exception ignored) {
        }
    }
}
