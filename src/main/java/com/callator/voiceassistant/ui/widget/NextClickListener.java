package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	private final WidgetMediaPlayer mWidget;

	NextClickListener(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.playNext();
	}
}
