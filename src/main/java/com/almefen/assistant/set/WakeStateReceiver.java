package com.almefen.assistant.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The wake-up state changed (or recording for it failed): the wake-up mode shown is read again.
 */
final class WakeStateReceiver extends BroadcastReceiver {
	private final SetWakeUpActivity mActivity;

	WakeStateReceiver(SetWakeUpActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mActivity.wakeUpPref != null) {
			mActivity.wakeUpPref.setSummary(mActivity.getWakeUpSummary());
		}
	}
}
