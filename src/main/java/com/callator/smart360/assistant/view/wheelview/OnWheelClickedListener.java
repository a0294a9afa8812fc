/*
 * Callback that receives a wheel and the index of an item clicked on it.
 */
package com.callator.smart360.assistant.view.wheelview;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
