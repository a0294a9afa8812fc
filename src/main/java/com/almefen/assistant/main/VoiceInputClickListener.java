package com.almefen.assistant.main;

import android.view.View;

/**
 * The voice bar: the recogniser listens.
 */
final class VoiceInputClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	VoiceInputClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.recogniseSystem.startCaptureVoice();
	}
}
