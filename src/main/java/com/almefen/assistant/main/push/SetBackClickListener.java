package com.almefen.assistant.main.push;

import android.view.View;

final class SetBackClickListener implements View.OnClickListener {
	private final PushSetActivity mActivity;

	SetBackClickListener(PushSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
