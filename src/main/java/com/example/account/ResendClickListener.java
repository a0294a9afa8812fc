package com.example.account;

import android.view.View;

/** Asks the account server to send the activation mail again. */
class ResendClickListener implements View.OnClickListener {

	private final VerificationActivity activity;

	ResendClickListener(VerificationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new Thread(new Runnable() {
			public void run() {
				String result = MainActivity.ask(activity, "resend", "email", activity.context.getPrefString("PKEY_USER_NAME", ""));
				MainActivity.answer(activity, result == null ? "网络连接失败，请稍后再试"
						: "1".equals(result) ? "激活邮件已发送，请查收" : "帐户已激活，请登录", false);
			}
		}).start();
	}
}
