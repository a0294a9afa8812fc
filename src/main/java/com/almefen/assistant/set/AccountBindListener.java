package com.almefen.assistant.set;

import android.content.Intent;
import android.view.View;

/** Binding the quick login to an account asks for the account's sign-in. */
class AccountBindListener implements View.OnClickListener {

	private final SetAccountActivity mActivity;

	AccountBindListener(SetAccountActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, com.example.account.MainActivity.class));
	}
}
