package com.callator.voiceassistant.ui.widget;

import com.callator.base.inf.recognise.IRecogniseSystem;

/**
 * What WidgetSms listens to the recogniser with: each text heard is a last result.
 */
abstract class RecognizerListener implements IRecogniseSystem.IOnResultListener {

	/** A recognition error; the recogniser reports none to a widget. */
	static final class SpeechError {
	}

	public abstract void onRecognizerResult(String results, boolean isLast);

	public abstract void onRecognizerError(SpeechError error);

	@Override
	public final void onResult(String text) {
		onRecognizerResult(text, true);
	}
}
