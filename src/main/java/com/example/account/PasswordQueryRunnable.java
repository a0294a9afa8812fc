package com.example.account;

import android.app.ProgressDialog;

/** Asks the account server for a new password, mailed to the e-mail; back to the login screen once sent. */
class PasswordQueryRunnable implements Runnable {

	private final FindPasswordActivity activity;
	private final String email;
	private final ProgressDialog dialog;

	PasswordQueryRunnable(FindPasswordActivity activity, String email, ProgressDialog dialog) {
		this.activity = activity;
		this.email = email;
		this.dialog = dialog;
	}

	public void run() {
		String result = MainActivity.ask(activity, "findpassword", "email", email);
		dialog.dismiss();
		MainActivity.answer(activity, result == null ? "网络连接失败，请稍后再试"
				: "1".equals(result) ? "新密码已发送到您的邮箱，请查收" : "该邮箱还没有注册", "1".equals(result));
	}
}
