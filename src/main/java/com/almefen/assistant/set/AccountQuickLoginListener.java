package com.almefen.assistant.set;

import android.view.View;

import com.almefen.assistant.R;

/** Turns the quick login on or off. */
class AccountQuickLoginListener implements View.OnClickListener {

	private final SetAccountActivity mActivity;

	AccountQuickLoginListener(SetAccountActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.quickLoginEnabled = !mActivity.quickLoginEnabled;
		mActivity.setPrefBoolean("PKEY_IN_QUICK_LOGIN", mActivity.quickLoginEnabled);
		mActivity.quickLoginButton.setText(mActivity.quickLoginEnabled ? "注 销" : "登 录");
		mActivity.quickLoginIcon.setBackgroundResource(mActivity.quickLoginEnabled
				? R.drawable.assistant_set_account_loginandout_icon : R.drawable.assistant_set_account_loginandout_icon_off);
	}
}
