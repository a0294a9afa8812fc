/*
 * Static helpers for threads and toasts: a cached thread pool for background work, a handler bound
 * to the main looper for posting work to the UI thread, and one shared Toast. showToast reuses the
 * shared toast and only changes its text, while show cancels it and builds a new one. Both always
 * touch the toast on the main thread: showToast by posting, and show by reposting itself when
 * called from another thread.
 */
package com.callator.smart360.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToastUtils {
    //线程池
    private static ExecutorService threadPool= Executors.newCachedThreadPool();
    public  static final  Looper mainLooper=Looper.getMainLooper();
    /**
     * Shared by showToast, show and cancel; cancel sets it back to null so the next showToast
     * creates a new toast.
     */
    private static Toast toast ;
    private static Handler handler=new Handler(mainLooper);

    public static void runInThread(Runnable runnable){
        threadPool.execute(runnable);
    }


    public static Handler getHandler() {
        return handler;
    }

    public static void runOnuiThread(Runnable runnable){
        handler.post(runnable);
    }


    public static void showToast(final Context context, final String s){
        runOnuiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is created lazily from the application context, which avoids keeping
                // an activity alive through this static field.
                if (toast==null){
                    toast=Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_SHORT);
                }
                // Reusing the toast makes repeated calls update the text instead of queueing extra
                // toasts.
                toast.setText(s);
                toast.show();
            }
        });
    }

    /**
     * 短时提示。新的提示会替换还在显示的上一个；在其他线程调用时交给主线程显示。
     */
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String text, final int duration) {
        // Calls from other threads post themselves to the main looper and return, so the rest of
        // this method only ever runs on the UI thread.
        if (Looper.myLooper() != mainLooper) {
            runOnuiThread(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        // The previous toast is cancelled first, so a new message replaces one still on screen.
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void show(Context context, int resId) {
        // The resource id is resolved to text and shown with the short duration.
        show(context, context.getString(resId));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
