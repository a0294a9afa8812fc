package com.almefen.assistant.set;

import android.view.View;

/** Logs in or out (SetAccountActivity.applyLoginState). */
class AccountLoginListener implements View.OnClickListener {

	private final SetAccountActivity mActivity;

	AccountLoginListener(SetAccountActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.applyLoginState(false);
	}
}
