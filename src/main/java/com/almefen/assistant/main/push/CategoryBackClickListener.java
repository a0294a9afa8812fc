package com.almefen.assistant.main.push;

import android.view.View;

final class CategoryBackClickListener implements View.OnClickListener {
	private final PushActivityCategory mActivity;

	CategoryBackClickListener(PushActivityCategory activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
