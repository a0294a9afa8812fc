package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private final WidgetLikeOpera mWidget;

	CancelClickListener(WidgetLikeOpera widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.cancel();
	}
}
