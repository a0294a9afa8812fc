package com.almefen.assistant.main.push;

import android.view.View;

final class ConfigBackClickListener implements View.OnClickListener {
	private final PushConfigActivity mActivity;

	ConfigBackClickListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
