package com.callator.voiceassistant.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * The position card held: its address is copied.
 */
final class LocOverlayLongClickListener implements View.OnLongClickListener {
	private final WidgetLocation mWidget;

	LocOverlayLongClickListener(WidgetLocation widget) {
		mWidget = widget;
	}

	@Override
	public boolean onLongClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) mWidget.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("address", mWidget.mAdderssStr));
		return true;
	}
}
