package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * 复制 in the question's popup.
 */
final class CopyShareClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	CopyShareClickListener(WidgetQuestion widget, View anchor) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		CopyClickListener.copy(mWidget.getContext(), mWidget.mMsg);
		mWidget.mPopupWindow.dismiss();
	}
}
