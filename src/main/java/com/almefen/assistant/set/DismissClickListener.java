package com.almefen.assistant.set;

import android.content.DialogInterface;

/**
 * The recogniser dialog's cancel: nothing changes.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	private final SetRobotInfoActivity mActivity;

	DismissClickListener(SetRobotInfoActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
