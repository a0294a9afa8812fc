/*
 * Embeds a WebView inside a scrolling parent and decides, touch by touch, which of the two handles
 * a vertical drag. It signals that decision through the static flag CustomScrollView.isNeedScroll.
 * With one pointer, a press claims the drag for the page. A downward move of 5 px or more while
 * the view's top edge is unclipped gives the drag to the parent, and a release hands it back. With
 * two or more pointers, the WebView handles the event first, then the distance between the first
 * two pointers is tracked in mLastPointLenth and turned into stepwise zoomIn/zoomOut calls.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.callator.base.common.utl.LogManager;

public class WidgetWebView extends WebView {
	/**
	 * Finger spacing at the last zoom step; 0 means not yet seeded, and the next two-finger move
	 * sets it.
	 */
	private double mLastPointLenth = 0;
	public boolean mIsTouch = false;
	public boolean mNeedRetrun = false;
	private float mY = 0;
	private float mOldY = 0;
	private int mDownY;
	public void needReturn(boolean needReturn){
		mNeedRetrun = needReturn;
	}
	public WidgetWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public WidgetWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WidgetWebView(Context context) {
		super(context);
	}
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
		 // Returning false for a move lets the event go back up to the parent instead of scrolling
		 // the page.
		 boolean bResult=false;
		 mIsTouch = true;
			if(ev.getPointerCount()<2){
				try{
					switch(ev.getAction()){
					case MotionEvent.ACTION_DOWN:
						CustomScrollView.isNeedScroll = false;
						// Raw screen Y is used so the drag distance does not shift when the page
						// content scrolls under the finger.
						mDownY = (int)ev.getRawY();
						super.onTouchEvent(ev);
						bResult=true;
						break;
					case MotionEvent.ACTION_UP:
						CustomScrollView.isNeedScroll = true;
						super.onTouchEvent(ev);
						bResult=true;
						break;
					case MotionEvent.ACTION_MOVE:
						Rect visibleRect = new Rect();
						visibleRect.top=100;
						this.getLocalVisibleRect(visibleRect);
						LogManager.e("mDownY - ev.getRawY() is "+(mDownY - ev.getRawY())+"top is "+visibleRect.top);
						getContentHeight();
						getScale();
						getHeight();
						getScrollY();
							// a downward drag at the top of the page hands scrolling to the parent
							if(visibleRect.top == 0 && (mDownY - ev.getRawY())<=0&&Math.abs(mDownY-ev.getRawY())>=5) {
								// Example: press at raw Y 300 and move to 310 gives 300-310 = -10,
								// which is ≤ 0 with |−10| ≥ 5, so the move is refused here; a 3 px
								// move stays with the WebView.
								CustomScrollView.isNeedScroll = true;
								bResult=false;
							}else {
								CustomScrollView.isNeedScroll = false;
								super.onTouchEvent(ev);
								bResult=true;
							}
							break;
					default:
						bResult=false;
						super.onTouchEvent(ev);
						// Any other single-pointer action returns control to the parent after the
						// WebView has seen it.
						CustomScrollView.isNeedScroll = true;
						break;
					
					}
					
				}catch(Exception e){
					LogManager.printStackTrace(e);
					bResult=false;
				}
			}else{
				try{
					// For multi-touch the result is whatever the WebView returns; the zoom
					// tracking below runs after it.
					bResult=super.onTouchEvent(ev);
				}catch(Exception e){
					LogManager.printStackTrace(e);
					bResult=false;
				}
				// getAction keeps the pointer-index bits, so a second finger going down or up
				// lands in default and resets the spacing.
				switch(ev.getAction()){
					case MotionEvent.ACTION_DOWN:
						double xpi = Math.pow(ev.getX(0) - ev.getX(1), 2);
						double ypi = Math.pow(ev.getY(0) - ev.getY(1), 2);
						mLastPointLenth = Math.sqrt(xpi + ypi);
						break;
					case MotionEvent.ACTION_MOVE:
						double xpi1 = Math.pow(ev.getX(0) - ev.getX(1), 2);
						double ypi1 = Math.pow(ev.getY(0) - ev.getY(1), 2);
						double xyPoint = Math.sqrt(xpi1 + ypi1);
						if(mLastPointLenth==0){
							mLastPointLenth=xyPoint;
						}
						// Example: spacing last 100, now 115 > 110, so one zoomIn and the baseline
						// becomes 110; holding at 115 causes no further zoom until spacing passes
						// 121.
						if (mLastPointLenth * 1.1 < xyPoint) {
							mLastPointLenth = mLastPointLenth * 1.1;
							this.zoomIn();
						} else if (mLastPointLenth * 0.9 > xyPoint) {
							mLastPointLenth = mLastPointLenth * 0.9;
							this.zoomOut();
						}
						break;
					case MotionEvent.ACTION_UP:
						// Resetting to 0 makes the next two-finger move start from its own spacing
						// rather than an old gesture's.
						mLastPointLenth = 0;
						break;
					default:
						mLastPointLenth = 0;
						break;
				}
			}
		return bResult;
	}  
	/**
	 * Exceptions thrown by the WebView while moving focus to a child are logged and swallowed.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		try{
			super.requestChildFocus(child, focused);
		}catch(Exception e){
			LogManager.printStackTrace(e);
		}
	}
}
