package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * A tap on the question opens it for editing.
 */
final class ContentClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	ContentClickListener(WidgetQuestion widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.mEtContent.setText(mWidget.mMsg);
		mWidget.showEdit();
	}
}
