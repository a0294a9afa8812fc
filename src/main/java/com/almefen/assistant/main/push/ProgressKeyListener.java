package com.almefen.assistant.main.push;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back while the channel list loads leaves the screen.
 */
final class ProgressKeyListener implements DialogInterface.OnKeyListener {
	private final PushSetActivity mActivity;

	ProgressKeyListener(PushSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			mActivity.finish();
			return true;
		}
		return false;
	}
}
