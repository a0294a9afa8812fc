package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * A tap on the answer speaks it again, as its speaker button does.
 */
final class MessageClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	MessageClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.mIsTouchPlayAgain = true;
		TtsButtonClickListener.toggle(mWidget);
	}
}
