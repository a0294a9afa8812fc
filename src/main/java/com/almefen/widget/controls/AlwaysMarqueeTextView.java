/*
 * Keeps a TextView marquee running by always reporting focus, and hands long drags over to the
 * enclosing CustomScrollView.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * TextView runs its marquee only while the view counts as focused, so returning true keeps it
	 * scrolling without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	int moveCount = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveCount = 0;
			break;
		case MotionEvent.ACTION_UP:
			moveCount = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			// Once four moves have been counted since the last DOWN or UP, each further MOVE is
			// rewritten as DOWN, raises the static flag and returns false without consuming it.
			if (moveCount >= 4) {
				// hand the gesture over to the enclosing CustomScrollView
				event.setAction(MotionEvent.ACTION_DOWN);
				CustomScrollView.forwardTouch = true;
				return result;
			} else {
				moveCount++;
			}
			break;
		default:
			break;
		}
		if (!result)
			result = super.onTouchEvent(event);
		return result;
	}

}
