package com.callator.voiceassistant.ui.controls;

import android.content.DialogInterface;

/**
 * However the dialog went (a touch outside it), it is no longer showing; the next show() shows it
 * again.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	private final CustomAlertDialog mDialog;

	DialogDismissListener(CustomAlertDialog dialog) {
		mDialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mDialog.isShowing = false;
	}
}
