package com.example.account;

import android.view.View;

/** Marks the e-mail when it is left not being an address. */
class EmailFocusListener implements View.OnFocusChangeListener {

	private final FindPasswordActivity activity;

	EmailFocusListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && !MainActivity.isEmail(activity.emailEdit.getText().toString().trim())) {
			activity.emailEdit.setError("邮箱格式不正确");
		}
	}
}
