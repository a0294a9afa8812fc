/*
 * Callback pair invoked when a wheel's scrolling starts and when it finishes.
 */
package com.callator.smart360.assistant.view.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
