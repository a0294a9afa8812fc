package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class PreClickListener implements View.OnClickListener {
	private final WidgetMediaPlayer mWidget;

	PreClickListener(WidgetMediaPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.playPre();
	}
}
