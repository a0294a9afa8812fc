package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class WidgetInfoCloseListener implements View.OnClickListener {
	private final WidgetInfo mWidget;

	WidgetInfoCloseListener(WidgetInfo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.destory();
	}
}
