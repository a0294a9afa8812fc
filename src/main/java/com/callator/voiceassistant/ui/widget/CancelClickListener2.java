package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	private final WidgetOpera mWidget;

	CancelClickListener2(WidgetOpera widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.cancel();
	}
}
