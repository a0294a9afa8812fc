/*
 * Forwards cancel and config clicks to whichever BoxCancelButton and BoxConfigButton were last
 * set; a click with no handler set is ignored, and setting a new handler replaces the old one.
 */
package com.callator.smart360.assistant.devicemanager;

import android.view.View;

public class BoxButtonListener implements IBoxButtonListener {
	private BoxConfigButton configButton;
	private BoxCancelButton cancelButton;

	@Override
	public void setCancelListener(BoxCancelButton button) {
		cancelButton = button;
	}

	@Override
	public void setConfigListener(BoxConfigButton button) {
		configButton = button;
	}

	@Override
	public void onCancelClick(View v) {
		if (cancelButton != null) {
			cancelButton.onClick(v);
		}
	}

	@Override
	public void onConfigClick(View v) {
		if (configButton != null) {
			configButton.onClick(v);
		}
	}

}
