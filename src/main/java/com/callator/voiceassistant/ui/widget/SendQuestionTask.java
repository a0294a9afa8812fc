package com.callator.voiceassistant.ui.widget;

import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;

/**
 * A sentence from a widget (an example tapped, a question edited) shown as the user's question and
 * handed to the command engine, as if the user had said it.
 */
final class SendQuestionTask implements Runnable {
	private final AbstractVoiceWidget mWidget;
	private final String mText;

	SendQuestionTask(AbstractVoiceWidget widget, String text) {
		mWidget = widget;
		mText = text;
	}

	@Override
	public void run() {
		CommandWidgetComminicator comminicator = new CommandWidgetComminicator();
		comminicator.setUnion(mWidget.mUnion);
		comminicator.sendQuestionSession(mText, mWidget.mContext, false);
		if (mWidget.mCommandEngine != null) {
			mWidget.mCommandEngine.handleText(mText);
		}
	}
}
