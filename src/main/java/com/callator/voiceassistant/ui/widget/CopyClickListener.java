package com.callator.voiceassistant.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 复制：the answer's text goes to the clipboard.
 */
final class CopyClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	CopyClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	static void copy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("", text));
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		copy(mWidget.getContext(), mWidget.mMessage);
		mWidget.mPopupWindow.dismiss();
	}
}
