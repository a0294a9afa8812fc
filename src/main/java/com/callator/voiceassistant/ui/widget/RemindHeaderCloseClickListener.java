package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * The reminder card's close: the card goes.
 */
final class RemindHeaderCloseClickListener implements View.OnClickListener {
	private final WidgetRemind mWidget;

	RemindHeaderCloseClickListener(WidgetRemind widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.destory();
	}
}
