package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * The edited question is asked again: shown as a new question and run. An empty edit only closes.
 */
final class QuestionConfirmClickListener implements View.OnClickListener {
	private final WidgetQuestion mWidget;

	QuestionConfirmClickListener(WidgetQuestion widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		String text = mWidget.mEtContent.getText().toString().trim();
		mWidget.showContent();
		if (text.length() > 0) {
			mWidget.sendQuestionSession(text);
		}
	}
}
