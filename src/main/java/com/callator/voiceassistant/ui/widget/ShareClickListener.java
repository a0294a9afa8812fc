package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * 分享 in the question's popup.
 */
final class ShareClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	ShareClickListener(WidgetQuestion widget, View anchor) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		ShareLayoutClickListener.share(mWidget.getContext(), mWidget.mMsg);
		mWidget.mPopupWindow.dismiss();
	}
}
