package com.callator.voiceassistant.ui.widget;

/**
 * The clear-screen answer sent by sendAnswerSessionNeedClearScreen(text, isHasNext).
 */
final class ClearScreenAnswerWithFlagTask extends ClearScreenAnswerTask {

	ClearScreenAnswerWithFlagTask(AbstractVoiceWidget widget, String text) {
		super(widget, text);
	}
}
