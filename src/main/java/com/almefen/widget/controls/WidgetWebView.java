/*
 * A WebView that adds its own gesture handling on top of the base touch processing. Every touch
 * marks the view and LocationSuffixes as touched by the user. A single-finger move that is mostly
 * vertical but ends left of the down point, after several moves with the view's top edge visible,
 * sets CustomScrollView.forwardTouch. Two-finger moves zoom in or out in 10% steps of finger
 * distance. Exceptions from base touch and focus handling are logged rather than thrown.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.almefen.common.config.LocationSuffixes;
import com.almefen.common.util.Logger;

public class WidgetWebView extends WebView {
    private double pinchDistance = 0; //双指缩放的距离
    public boolean mIsTouch = false;
    public boolean mNeedRetrun = false;
    private float currentY = 0;
    private float downY = 0;
    private float currentX = 0;
    private float downX = 0;
    /**
     * Counts single-finger ACTION_MOVE events since the last ACTION_DOWN.
     */
    private int moveCount;

    public WidgetWebView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public WidgetWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidgetWebView(Context context) {
        super(context);

    }

    public void needReturn(boolean need) {
        mNeedRetrun = need;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mIsTouch = true;
        LocationSuffixes.isUserTouched = true;

        boolean ret = false;
        try {
            // The base handler runs first, and its result is returned unless the forwarding branch
            // below overrides it.
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (event.getPointerCount() < 2) {//单指触摸
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveCount++;
                    Rect rect = new Rect();
                    getLocalVisibleRect(rect);
                    currentY = event.getY();
                    currentX = event.getX();
                    // Example: down at (100,100), fourth move at (90,160) with rect.top 0; |60| >
                    // |10| and 90 < 100, so the event is relabelled ACTION_DOWN, forwardTouch is
                    // set and false is returned.
                    if (moveCount > 3 && rect.top <= 0)
                        if (Math.abs(currentY - downY) > Math.abs(currentX - downX))
                            if (currentX < downX) {
                                //向左滑动
                                event.setAction(MotionEvent.ACTION_DOWN);
                                CustomScrollView.forwardTouch = true;
                                ret = false;
                            }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture clears the forwarding flag and the move count.
                    CustomScrollView.forwardTouch = false;
                    moveCount = 0;
                    //记录按下时候的点
                    downY = event.getY();
                    downX = event.getX();
                    break;
                default:
                    break;
            }
        } else { //多指触摸时
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    //计算第一次双指触摸时双指间的距离
                    pinchDistance = Math.sqrt(
                            Math.pow(event.getX(0) - event.getX(1), 2) +
                                    Math.pow(event.getY(0) - event.getY(1), 2));
                    break;
                case MotionEvent.ACTION_UP:
                    pinchDistance = 0.0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //比较移动时两点间距离的变化
                    double d = Math.sqrt(
                            Math.pow(event.getX(0) - event.getX(1), 2) +
                                    Math.pow(event.getY(0) - event.getY(1), 2));

                    // Zero means no baseline yet, so the first move sets it and cannot zoom.
                    if (pinchDistance == 0.0) {
                        pinchDistance = d;
                    }

                    // Example: baseline 200, fingers 230 apart: 220 < 230 gives zoomIn and
                    // baseline 220; at 175, 180 > 175 gives zoomOut and baseline 180. The baseline
                    // moves one step per event, so a wide spread zooms once per move until it
                    // catches up.
                    if (pinchDistance * 1.1 < d) {
                        pinchDistance = pinchDistance * 1.1;
                        zoomIn();
                    } else if (pinchDistance * 0.9 > d) {
                        pinchDistance = pinchDistance * 0.9;
                        zoomOut();
                    }

                    break;
                default:
                    // Any other action clears the baseline so the next pinch starts afresh.
                    pinchDistance = 0.0;
                    break;
            }
        }

        return ret;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        try {
            // Exceptions from the base focus handling are logged instead of thrown to the caller.
            super.requestChildFocus(child, focused);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
