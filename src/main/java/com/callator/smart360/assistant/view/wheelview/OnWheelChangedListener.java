/*
 * Callback that receives a wheel together with its old and new values.
 */
package com.callator.smart360.assistant.view.wheelview;

public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
