package com.almefen.assistant.main;

import android.view.View;

final class ToVoiceInputClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	ToVoiceInputClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.switchToVoiceInput();
	}
}
