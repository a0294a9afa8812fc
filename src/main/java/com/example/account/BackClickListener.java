package com.example.account;

import android.view.View;

/** The find-password screen's back button: returns to the login screen. */
class BackClickListener implements View.OnClickListener {

	private final FindPasswordActivity activity;

	BackClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
