package com.almefen.assistant.main;

import android.view.View;

/**
 * 发送: the typed sentence goes as the user's words; an empty text is not sent.
 */
final class SendTextClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	SendTextClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = mActivity.textEditor.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		mActivity.textEditor.setText("");
		mActivity.hideSoftInput(mActivity.textEditor);
		mActivity.textDisposer.dispose(text);
	}
}
