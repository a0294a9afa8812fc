package com.almefen.assistant.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PUSH_DATACHANGE: new messages came; the list is made anew.
 */
final class CategoryReceiver extends BroadcastReceiver {
	private final PushActivityCategory mActivity;

	CategoryReceiver(PushActivityCategory activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.handler.sendEmptyMessage(0);
	}
}
