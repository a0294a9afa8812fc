/*
 * Abstract base that feeds every touch event to a GestureDetector first and skips normal dispatch
 * when it consumes the event. Subclasses implement the gesture callbacks, and the detector exists
 * only after onCreate.
 */
package com.almefen.sms.tts.view;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.almefen.common.view.UmengActivity;

/**
 * @description： 左右手势处理
 */
public abstract class FlingSmsActivity extends UmengActivity implements
        GestureDetector.OnGestureListener, View.OnTouchListener {
    protected GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this);
    }
}
