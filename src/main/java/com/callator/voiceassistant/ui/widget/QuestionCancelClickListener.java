package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class QuestionCancelClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	QuestionCancelClickListener(WidgetQuestion widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.showContent();
	}
}
