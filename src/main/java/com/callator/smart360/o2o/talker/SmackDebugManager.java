/*
 * Shows a floating system-alert overlay for inspecting talk traffic. Each non-empty string passed
 * to onMessage goes through a Handler to startDebug, which puts the raw text into one text view
 * and, when the text parses as JSON, its pkgType and content fields into two others. init must run
 * first, because it inflates the view, adds it to the window and creates the Handler; release
 * detaches the view. A close button toggles the detail panel without removing the overlay.
 */
package com.callator.smart360.o2o.talker;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SmackDebugManager implements Handler.Callback {
    public static SmackDebugManager self;
    private WindowManager mWindowManager;
    private View mView;
    private Handler mHandler;

    /**
     * The instance is created on the first call, and later calls return the same one.
     */
    public static SmackDebugManager getInstance() {
        if (self == null) {
            self = new SmackDebugManager();
        }

        return self;
    }

    private SmackDebugManager() {
    }

    public void init() {
        mView = LayoutInflater.from(Smart360Application.instance)
                .inflate(R.layout.talk_debug, null);
        mWindowManager = (WindowManager) Smart360Application.instance
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Handler(this) binds to the looper of the thread that calls init, so that thread needs a
        // Looper. All startDebug calls made through onMessage then run on that thread.
        mHandler = new Handler(this);

        // 设置LayoutParams相关参数
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT places the view above other apps, which Android allows only when the
        // app holds the system-alert-window permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要

        layoutParams.flags = // 不能抢占聚焦点
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        // 窗口外的触摸事件交给后面的窗口
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.format = PixelFormat.TRANSLUCENT; // 透明

        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.width = width; // 宽高
        layoutParams.height = height;

        layoutParams.gravity = Gravity.CENTER; // 悬浮窗居中显示
        // Each init call inflates and attaches a new view and replaces mView, so release removes
        // only the latest one.
        mWindowManager.addView(mView, layoutParams);
        
        mView.findViewById(R.id.talk_debug_close).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                View main = mView.findViewById(R.id.talk_debug_main);
                int visibility = main.getVisibility();
                
                if (visibility == View.VISIBLE) {
                    main.setVisibility(View.GONE);
                } else {
                    main.setVisibility(View.VISIBLE); 
                }
            }
        });
        
    }

    public void release() {
        // Does nothing if init never ran.
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
        }
    }

    public void startDebug(String msg) {

        TextView content1 = (TextView) mView.findViewById(R.id.talk_debug_1);
        TextView content2 = (TextView) mView.findViewById(R.id.talk_debug_2);
        TextView content3 = (TextView) mView.findViewById(R.id.talk_debug_3);

        content1.setText("onMessage: \n" + msg);
        String pkgType = "";
        String pkgContent = "";
        
        // Invalid JSON or a missing key leaves one or both strings empty, but the raw text is
        // still shown.
        try {
            JSONObject jobj = new JSONObject(msg);
            pkgType = jobj.getString("pkgType");
            pkgContent = jobj.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            LogMgr.getInstance().e("XMPPDebugManager", "Json analyse failed. Check the protocol.");
        }
        
        // Empty values skip setText, so the type and content views keep the previous message's
        // text.
        if (!pkgType.equals("")) {
            content2.setText("type: \n" + pkgType);
        }
        
        if (!pkgContent.equals("")) {
            content3.setText("content: \n" + pkgContent);
        }
        
    }

    public void stopDebug() {

    }

    public void onMessage(String msg) {

        // null and empty strings are ignored. mHandler is null until init, so a call made before
        // init throws.
        if (msg != null && !msg.equals("")) {
            Message message = new Message();
            // 10000 is the only what value that handleMessage acts on.
            message.what = 10000;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 10000) {
            startDebug("" + msg.obj);
        }
        // Returning true consumes every message; messages with other what values are simply
        // ignored.
        return true;
    }

}
