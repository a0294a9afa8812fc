package com.callator.voiceassistant.map.myloc;

import android.view.View;

/**
 * The position map's back button: the screen closes.
 */
final class BackClickListener implements View.OnClickListener {
	private final MyLocMapActivity mActivity;

	BackClickListener(MyLocMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
