package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private final WidgetMediaPlayer mWidget;

	ExitClickListener(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.exit();
	}
}
