/*
 * A LinearLayout that handles touches only when its measured height exceeds its laid-out height,
 * and logs visibility and window-focus changes.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.almefen.common.util.Logger;

public class WidgetView extends LinearLayout {

	public WidgetView(Context context) {
		super(context);
	}

	public WidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only when content measures taller than the space it was given does the base handler see
		// the touch; otherwise returning false leaves it to the parent.
		if (getMeasuredHeight()>getHeight()) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		Logger.debug("WidgetView", "onVisibilityChanged", "visible:"+visibility);
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Logger.trace("WidgetView", "onWindowFocusChanged");
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
