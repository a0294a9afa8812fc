package com.sollevex.map.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The hotel screens' waiting dialog; its message is that of the last one made.
 */
public class LoadingDialog extends ProgressDialog {

	private static LoadingDialog sLast;

	private LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog create(Context context, boolean cancelable) {
		sLast = new LoadingDialog(context);
		sLast.setCancelable(cancelable);
		return sLast;
	}

	public static LoadingDialog createDialog(Context context, boolean cancelable) {
		return create(context, cancelable);
	}

	public static void setMessage(String message) {
		sLast.setMessage((CharSequence) message);
	}

	public static void setLoadingText(String message) {
		setMessage(message);
	}

	public static void setMessageText(String message) {
		setMessage(message);
	}
}
