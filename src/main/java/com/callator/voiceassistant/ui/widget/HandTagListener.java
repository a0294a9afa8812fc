package com.callator.voiceassistant.ui.widget;

import com.callator.voiceassistant.ui.util.LeftHotTextView;

/**
 * A tagged word tapped in an answer is asked next, as if the user had said it.
 */
final class HandTagListener implements LeftHotTextView.HandTag {
	private final AbstractVoiceWidget mWidget;

	HandTagListener(AbstractVoiceWidget widget) {
		mWidget = widget;
	}

	@Override
	public void handtag(String sTag) {
		if (sTag != null && sTag.trim().length() > 0) {
			mWidget.sendQuestionSession(sTag.trim());
		}
	}
}
