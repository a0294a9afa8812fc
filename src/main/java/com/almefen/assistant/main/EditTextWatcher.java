package com.almefen.assistant.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button works only while there is something to send.
 */
final class EditTextWatcher implements TextWatcher {
	private final AssistantMainActivity mActivity;

	EditTextWatcher(AssistantMainActivity activity) {
		mActivity = activity;
		mActivity.sendTextButton.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mActivity.sendTextButton.setEnabled(s.toString().trim().length() > 0);
	}
}
