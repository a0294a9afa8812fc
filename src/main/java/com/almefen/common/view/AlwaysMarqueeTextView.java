/*
 * A TextView that always reports itself focused, so single-line marquee scrolling does not depend
 * on real focus. It also counts ACTION_MOVE events per gesture and stops passing drags on after
 * the fourth.
 */
package com.almefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可以自动滚动的TextView，用于字数太多导致不能完全显示，需要滚动显示。
 * 
 */
public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true unconditionally is what lets the marquee keep running while another view
	 * holds input focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Moves counted since the last down or up. It stops growing at 4, so every later move in the
	 * same gesture is swallowed.
	 */
	int moveCount = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveCount = 0;
			break;
		case MotionEvent.ACTION_UP:
			moveCount = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// 连续移动4次后改为按下事件，不再交给父类处理
			if (moveCount >= 4) {
				event.setAction(MotionEvent.ACTION_DOWN);
				return false;
			}
			moveCount++;
			break;
		}
		return super.onTouchEvent(event);
	}
}
