package com.callator.voiceassistant.map.route;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The route search's progress dialog: back closes it.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final BdMapRouteMapActivity mActivity;

	DialogKeyListener(BdMapRouteMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mActivity.mDialog.dismiss();
			return true;
		}
		return false;
	}
}
