/*
 * A SeekBar that ignores touch input, so its position changes only through code. The constructors
 * just pass their arguments to SeekBar.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class UnTouchSeekBar extends SeekBar {

	public UnTouchSeekBar(Context context) {
		super(context);
	}

	public UnTouchSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnTouchSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// swallows touches so the user cannot drag the bar
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// False marks the event as unhandled, so it goes on to the parent views.
		return false;
	}
}
