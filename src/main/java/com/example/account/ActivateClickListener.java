package com.example.account;

import android.view.View;

/** "已激活": asks the account server once whether the account is activated. */
class ActivateClickListener implements View.OnClickListener {

	private final VerificationActivity activity;

	ActivateClickListener(VerificationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new Thread(new ActivationCheckRunnable(activity, true)).start();
	}
}
