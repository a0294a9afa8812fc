/*
 * Adds two-finger pinch zoom on top of normal WebView touch handling. Each move compares the
 * finger distance with a stored reference and calls zoomIn or zoomOut for each 10 percent change,
 * and every event still goes on to WebView.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ActivityWebView extends WebView {

	/**
	 * Reference finger distance. Zero means unset, and the next two-finger move seeds it.
	 */
	private double pinchDistance = 0;
	private boolean pinchEnabled = true;

	public ActivityWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActivityWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActivityWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 是否是多点触摸
		if (ev.getPointerCount() >= 2) {
			switch (ev.getAction()) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				double x0 = Math.pow(ev.getX(0) - ev.getX(1), 2);
				double y0 = Math.pow(ev.getY(0) - ev.getY(1), 2);
				pinchDistance = Math.sqrt(x0 + y0);
				break;

			// 移动
			case MotionEvent.ACTION_MOVE:
				double x = Math.pow(ev.getX(0) - ev.getX(1), 2);
				double y = Math.pow(ev.getY(0) - ev.getY(1), 2);
				double length = Math.sqrt(x + y);
				if (pinchDistance == 0)
					pinchDistance = length;
				// The reference moves one 10 percent step, not to the new length, so there is at
				// most one zoom per event. With reference 100 and length 120, this zooms in and
				// sets 110; a later 120 is below 121 and does nothing.
				if (pinchDistance * 1.1 < length) {
					pinchDistance = pinchDistance * 1.1;
					this.zoomIn();
					break;
				}
				if (pinchDistance * 0.9 > length) {
					pinchDistance = pinchDistance * 0.9;
					this.zoomOut();
					break;
				}
				break;
			default:
				// Any other action value drops the reference.
				pinchDistance = 0;
			}
		}

		// 其它事件还是交给系统处理
		return super.onTouchEvent(ev);
	}

}
