package com.callator.smart360.assistant.devicemanager;

import android.view.View;

/**
 * Receives the clicked view from BoxButtonListener.onConfigClick.
 */
public interface BoxConfigButton {
	public void onClick(View v);
}
