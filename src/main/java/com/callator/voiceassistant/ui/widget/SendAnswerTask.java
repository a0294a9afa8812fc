package com.callator.voiceassistant.ui.widget;

import java.util.HashMap;

/**
 * Shows an answer through the widget controller, as a command's answer is shown.
 */
class SendAnswerTask implements Runnable {
	final AbstractVoiceWidget mWidget;
	private final String mText;

	SendAnswerTask(AbstractVoiceWidget widget, String text) {
		mWidget = widget;
		mText = text;
	}

	/** The answer's data: its text, and whether it clears the screen. */
	HashMap<String, Object> data(String text) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("msg", text);
		return map;
	}

	@Override
	public void run() {
		if (mWidget.mWidgetControllor != null) {
			mWidget.mWidgetControllor.dispatchWidget(mWidget.mContext, "WIDGET_CONTROLLER_ADD_ANSWER",
					data(mText), null);
		}
	}
}
