package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * A long press on the question opens its copy, SMS and share popup.
 */
final class ContentLongClickListener implements View.OnLongClickListener {
	private final WidgetQuestion mWidget;

	ContentLongClickListener(WidgetQuestion widget) {
		mWidget = widget;
	}

	@Override
	public boolean onLongClick(View v) {
		mWidget.popAwindow(v);
		return true;
	}
}
