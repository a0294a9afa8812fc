package com.callator.voiceassistant.ui.widget;

import java.util.HashMap;

/**
 * An answer that starts a new round of conversation: the screen is cleared for it.
 */
class ClearScreenAnswerTask extends SendAnswerTask {

	ClearScreenAnswerTask(AbstractVoiceWidget widget, String text) {
		super(widget, text);
	}

	@Override
	HashMap<String, Object> data(String text) {
		HashMap<String, Object> map = super.data(text);
		map.put("isNeedClearScreen", Boolean.TRUE);
		return map;
	}
}
