package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
	private final WidgetOpera mWidget;

	ConfirmClickListener2(WidgetOpera widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.confirm(mWidget.mPhoneNUumber);
	}
}
