/*
 * A ListView for use inside CustomScrollView that decides during each gesture whether it or the
 * outer view scrolls, by writing CustomScrollView's static flags. A down blocks outer
 * interception; an upward or tiny move, or any move while the list is not at its top, stays in the
 * list. A downward pull at the top rewrites the event to ACTION_DOWN, cancels the list's own
 * gesture and sets isNeedHandlerActionDownFromLongMove, so the outer view dispatches the event
 * again and takes over.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.callator.base.common.utl.LogManager;

public class InnerListView extends ListView {

	private int mDownY;
	private int mDownX;
	private Context mContext;
	public InnerListView(Context context) {
		super(context);
		this.mContext	= context;
	}
	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext	= context;
	}

	public InnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext	= context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result	= true;
		if(ev == null){
			return false;
		}
		try {
			int action	= ev.getAction();
			LogManager.e("InnerListView is " + ev);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				CustomScrollView.isNeedScroll = false;
				// Raw screen Y is used, so the comparison is unaffected by list scrolling during
				// the gesture.
				mDownY	= (int) ev.getRawY();
				mDownX	= (int) ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				CustomScrollView.isNeedScroll = true;
				super.onTouchEvent(ev);
				return result;
			case MotionEvent.ACTION_MOVE:
				Rect visiableRect = new Rect();
				// The preset top of 100 makes an empty list count as not at its top.
				visiableRect.top = 100;
				View innerListView = this.getChildAt(0);
				if (innerListView != null) {
					innerListView.getLocalVisibleRect(visiableRect);
				}
				LogManager.e("mDownY - ev.getRawY() is " + (mDownY - ev.getRawY()) + "event is " + ev.getAction() + "rect is " + visiableRect + "getFirstV " + this.getFirstVisiblePosition() );
				// With a down at Y 400, a move to 402 (under 5 px) or to 380 (upward) stays in the
				// list, while a move to 420 goes on to the top check.
				if (mDownY - ev.getRawY() > 0 || Math.abs(mDownY - ev.getRawY()) < 5) {
					CustomScrollView.isNeedScroll = false;
					super.onTouchEvent(ev);
					return result;
				}
				// The list is at its top only when the first item is position 0 and its visible
				// rect starts at 0.
				if (visiableRect.top != 0 || this.getFirstVisiblePosition() != 0) {
					CustomScrollView.isNeedScroll = false;
					super.onTouchEvent(ev);
					return result;
				}
				// pulled down at the top of the list: hand the gesture over to the outer scroll view
				ev.setAction(MotionEvent.ACTION_DOWN);
				CustomScrollView.isNeedScroll = true;
				CustomScrollView.isNeedHandlerActionDownFromLongMove = true;
				// A cancelling copy ends the list's own gesture, while ev itself, now ACTION_DOWN,
				// goes back to the outer view's second dispatch.
				MotionEvent event = MotionEvent.obtain(ev);
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				event.recycle();
				return false;
			// Other actions, such as cancel, are passed on, outer scrolling is enabled again, and
			// false is returned.
			default:
				super.onTouchEvent(ev);
				CustomScrollView.isNeedScroll = true;
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		// Only ACTION_DOWN reaches here; returning true keeps the rest of the gesture coming to
		// this list.
		try {
			super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return result;
	}
}
