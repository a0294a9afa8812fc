package com.example.account;

import android.view.View;

/** Marks the code when it is left not being the one shown. */
class CodeFocusListener implements View.OnFocusChangeListener {

	private final FindPasswordActivity activity;

	CodeFocusListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && !activity.randomCode.equals(activity.codeEdit.getText().toString().trim())) {
			activity.codeEdit.setError("验证码不正确");
		}
	}
}
