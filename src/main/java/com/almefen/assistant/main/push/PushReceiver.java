package com.almefen.assistant.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PUSH_OBJCHANGE: the channels subscribed to changed; the grid is made anew.
 */
final class PushReceiver extends BroadcastReceiver {
	private final PushActivity mActivity;

	PushReceiver(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.handler.sendEmptyMessage(0);
	}
}
