package com.almefen.assistant.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * DELAY_FOR_WAKEUP_HIDDLE_FLAG (2): the screen has left; the wake-up mark is hidden.
 */
final class StartupHandler extends Handler {
	private final AssistantMainActivity mActivity;

	StartupHandler(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			View flag = mActivity.findViewById(R.id.ivWakeupFlag);
			if (flag != null) {
				flag.setVisibility(View.INVISIBLE);
			}
		}
	}
}
