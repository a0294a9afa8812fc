package com.example.account;

import android.view.View;

/** The verification screen's back button: leaves it as the back key does. */
class VerifyBackClickListener implements View.OnClickListener {

	private final VerificationActivity activity;

	VerifyBackClickListener(VerificationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
