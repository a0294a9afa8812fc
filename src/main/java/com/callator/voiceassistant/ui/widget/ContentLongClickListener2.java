package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * A long press on the answer's text opens its copy, SMS and share popup.
 */
final class ContentLongClickListener2 implements View.OnLongClickListener {
	private final WidgetAnswer mWidget;

	ContentLongClickListener2(WidgetAnswer widget) {
		mWidget = widget;
	}

	@Override
	public boolean onLongClick(View v) {
		mWidget.popAwindow(v);
		return true;
	}
}
