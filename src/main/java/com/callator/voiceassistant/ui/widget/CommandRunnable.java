package com.callator.voiceassistant.ui.widget;

/**
 * Hands a sentence to the command engine without showing it as a question.
 */
final class CommandRunnable implements Runnable {
	private final AbstractVoiceWidget mWidget;
	private final String mText;

	CommandRunnable(AbstractVoiceWidget widget, String text) {
		mWidget = widget;
		mText = text;
	}

	@Override
	public void run() {
		if (mWidget.mCommandEngine != null) {
			mWidget.mCommandEngine.handleText(mText);
		}
	}
}
