package com.almefen.assistant.main.push;

import android.content.DialogInterface;

/**
 * The hours picked are kept (PKEY_PUSH_NOTIFIA_STAERTIME, PKEY_PUSH_NOTIFIA_ENDTIME) and shown.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
	private final PushConfigActivity mActivity;

	PositiveClickListener(PushConfigActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.prefs.setPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME", mActivity.startTime);
		mActivity.prefs.setPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME", mActivity.endTime);
		mActivity.timeRangeView.setText(TimeUtil.format(mActivity.startTime) + "-"
				+ TimeUtil.format(mActivity.endTime));
	}
}
