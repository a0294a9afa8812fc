package com.almefen.assistant.main.push;

import android.content.DialogInterface;

/**
 * The hours picked are dropped: the kept ones stay.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	private final PushConfigActivity mActivity;

	NegativeClickListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.startTime = mActivity.prefs.getPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME",
				TimeUtil.fromHourMinute(8, 0));
		mActivity.endTime = mActivity.prefs.getPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME",
				TimeUtil.fromHourMinute(22, 0));
	}
}
