package com.almefen.assistant.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * A question with a title, confirmed or cancelled; the listener hears which button was pressed.
 */
public class TtsInstallDialogs extends AlertDialog {

	public TtsInstallDialogs(Context context, DialogInterface.OnClickListener listener, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "确定", listener);
		setButton(BUTTON_NEGATIVE, "取消", listener);
	}

	/** The speech engine chosen (听听中心) is not installed: the user is told to install it first. */
	public static TtsInstallDialogs create(Context context) {
		return new TtsInstallDialogs(context, null, "提示", "使用听听中心播报，需要先安装听听中心");
	}

	/** The confirm button's word (once shown). */
	public void setConfirmText(String text) {
		Button confirm = getButton(BUTTON_POSITIVE);
		if (confirm != null) {
			confirm.setText(text);
		}
	}
}
