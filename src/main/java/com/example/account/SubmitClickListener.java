package com.example.account;

import android.view.View;
import android.widget.Toast;

/** Submits the e-mail once it is an address and the code typed is the one shown. */
class SubmitClickListener implements View.OnClickListener {

	private final FindPasswordActivity activity;

	SubmitClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String email = activity.emailEdit.getText().toString().trim();
		if (!MainActivity.isEmail(email)) {
			Toast.makeText(activity, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
		} else if (!activity.randomCode.equals(activity.codeEdit.getText().toString().trim())) {
			Toast.makeText(activity, "验证码不正确", Toast.LENGTH_SHORT).show();
		} else {
			FindPasswordActivity.queryPassword(activity, email);
		}
	}
}
