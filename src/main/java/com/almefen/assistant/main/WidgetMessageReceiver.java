package com.almefen.assistant.main;

import com.callator.base.inf.IWidgetControllor;
import com.callator.voiceassistant.ui.widget.WidgetQuestion;

/**
 * Each widget put into the conversation: a new question clears the recogniser's hint.
 */
final class WidgetMessageReceiver implements IWidgetControllor.WidgetMessageReceiver {
	private final AssistantMainActivity mActivity;

	WidgetMessageReceiver(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void receivedWidgetMessage(String message) {
		if (WidgetQuestion.class.getName().equals(message)) {
			mActivity.hideRecogniseInfo();
		}
	}
}
