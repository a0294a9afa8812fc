package com.almefen.assistant.main;

import android.view.View;

/**
 * 键盘: the text field and send button take the voice button's place (kept for the next time).
 */
final class ToTextInputClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	ToTextInputClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.recogniseSystem.cancelRecognising();
		mActivity.voiceInputView.setVisibility(View.GONE);
		mActivity.textInputView.setVisibility(View.VISIBLE);
		mActivity.baseContext.setPrefBoolean("PKEY_VOICE_INPUT_TEXT", true);
		mActivity.showKeyboard(mActivity.textEditor);
	}
}
