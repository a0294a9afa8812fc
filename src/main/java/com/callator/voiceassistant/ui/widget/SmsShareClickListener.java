package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * 短信 in the question's popup.
 */
final class SmsShareClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	SmsShareClickListener(WidgetQuestion widget, View anchor) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		SmsClickListener.sms(mWidget.getContext(), mWidget.mMsg);
		mWidget.mPopupWindow.dismiss();
	}
}
