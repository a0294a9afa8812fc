package com.almefen.assistant.main;

import android.view.View;

final class WakeupToastTask implements Runnable {
	private final AssistantMainActivity mActivity;

	WakeupToastTask(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		mActivity.wakeupToastView.setVisibility(View.GONE);
	}
}
