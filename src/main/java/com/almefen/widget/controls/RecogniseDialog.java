package com.almefen.widget.controls;

import android.app.AlertDialog;

public class RecogniseDialog extends AlertDialog {
	/**
	 * Protected, so only subclasses and this package can construct it; passes a null context.
	 */
	protected RecogniseDialog() {
		super(null);
	}
}
