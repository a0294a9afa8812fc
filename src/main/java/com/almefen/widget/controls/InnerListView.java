/*
 * Lets a ListView inside an outer scroll view hand a drag over when the list is at its top. The
 * list always handles the event itself first; DOWN resets the counters and clears
 * CustomScrollView.forwardTouch. After more than 3 MOVE events with the first row flush at the
 * top, the event is rewritten to DOWN, forwardTouch is set and false is returned.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class InnerListView extends ListView {
	private int downY;
	private boolean touchEnabled = true;
	private int scrollCount = 0;
	private Context context;
	/**
	 * MOVE events since the last DOWN; the hand-over needs more than 3.
	 */
	private int moveCount = 0;

	public InnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public InnerListView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev == null)
			return false;
		int currentIndex = pointToPosition((int) ev.getX(), (int) ev.getY());

		int firstVisiblePosition = this.getFirstVisiblePosition();
		int lastVisiblePosition = this.getLastVisiblePosition();
		// Requires at least one visible row, since the first and last visible children are
		// dereferenced; without one the list handles the event alone.
		View firstVisitView = getChildAt(0);
		if (firstVisitView == null)
			return super.onTouchEvent(ev);
		firstVisitView.getTop();
		Rect bottomRect = new Rect();
		// The last visible row's child index is lastVisible minus firstVisible, e.g. 12 - 9 gives
		// child 3.
		View bottomView = this
				.getChildAt(lastVisiblePosition - firstVisiblePosition);
		bottomView.getLocalVisibleRect(bottomRect);
		// The list processes the event before the hand-over check, so it still scrolls on that
		// move.
		boolean result = super.onTouchEvent(ev);
		int realBottom = bottomRect.bottom;
		int realTop = bottomRect.top;
		@SuppressWarnings("unused")
		int viewHeight = bottomView.getHeight();
		float listY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			CustomScrollView.forwardTouch = false;
			moveCount = 0;
			downY = (int) ev.getRawY();
			scrollCount = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			Rect ret2 = new Rect();
			// Preset to 100 so a missing top child never counts as being at the top.
			ret2.top = 100;
			View topview = this.getChildAt(0);
			if (topview != null)
				topview.getLocalVisibleRect(ret2);
			// at the top of the list: hand the gesture over to the outer scroll view
			if (moveCount > 3 && ret2.top == 0 && getFirstVisiblePosition() <= 0) {
				// Rewriting the action to DOWN and returning false stops handling here once
				// forwardTouch is raised.
				ev.setAction(MotionEvent.ACTION_DOWN);
				CustomScrollView.forwardTouch = true;
				return false;
			}
		}
		return result;
	}
}
