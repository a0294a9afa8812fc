package com.callator.voiceassistant.ui.controls;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the dialog.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final CustomAlertDialog mDialog;

	DialogKeyListener(CustomAlertDialog dialog) {
		mDialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mDialog.destroy();
			}
			return true;
		}
		return false;
	}
}
