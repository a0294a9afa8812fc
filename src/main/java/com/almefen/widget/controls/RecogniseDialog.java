package com.almefen.widget.controls;

import android.app.AlertDialog;
import android.content.Context;

public class RecogniseDialog extends AlertDialog {
	/**
	 * Protected, so only subclasses and this package can construct it.
	 */
	protected RecogniseDialog(Context context) {
		super(context);
	}
}
