package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * A long press on the answer opens its copy, SMS and share popup.
 */
final class MessageLongClickListener implements View.OnLongClickListener {
	private final WidgetAnswer mWidget;

	MessageLongClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onLongClick(View v) {
		mWidget.popAwindow(v);
		return true;
	}
}
