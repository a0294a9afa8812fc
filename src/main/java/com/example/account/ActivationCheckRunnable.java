package com.example.account;

/**
 * Asks the account server whether the account being verified (the e-mail the login screen keeps)
 * is activated: every two seconds while the screen is open, or once when asked. Once activated,
 * the screen says so and returns to the login screen.
 */
class ActivationCheckRunnable implements Runnable {

	private final VerificationActivity activity;
	private final boolean once;

	ActivationCheckRunnable(VerificationActivity activity) {
		this(activity, false);
	}

	ActivationCheckRunnable(VerificationActivity activity, boolean once) {
		this.activity = activity;
		this.once = once;
	}

	public void run() {
		String email = activity.context.getPrefString("PKEY_USER_NAME", "");
		while (!activity.isFinishing() && !activity.isDestroyed()) {
			String result = MainActivity.ask(activity, "state", "email", email);
			if ("1".equals(result)) {
				MainActivity.answer(activity, "帐户已激活，请登录", true);
				return;
			}
			if (once) {
				MainActivity.answer(activity, result == null ? "网络连接失败，请稍后再试" : "帐户还没有激活，请前往注册邮箱激活帐户", false);
				return;
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
