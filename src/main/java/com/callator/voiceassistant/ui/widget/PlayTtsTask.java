package com.callator.voiceassistant.ui.widget;

import com.callator.base.inf.ITTSController;

/**
 * Speaks a text through the union's TTS controller, its states going to the given listener.
 */
final class PlayTtsTask implements Runnable {
	private final AbstractVoiceWidget mWidget;
	private final ITTSController.ITTSStateListener mListener;
	private final String mText;

	PlayTtsTask(AbstractVoiceWidget widget, ITTSController.ITTSStateListener listener, String text) {
		mWidget = widget;
		mListener = listener;
		mText = text;
	}

	@Override
	public void run() {
		if (mWidget.mTTSController != null) {
			mWidget.mTTSController.setListener(mListener);
			mWidget.mTTSController.play(mText);
		}
	}
}
