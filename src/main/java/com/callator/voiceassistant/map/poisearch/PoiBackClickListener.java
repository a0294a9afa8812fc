package com.callator.voiceassistant.map.poisearch;

import android.app.Activity;
import android.view.View;

/**
 * A map screen's back button: the screen closes.
 */
final class PoiBackClickListener implements View.OnClickListener {
	private final Activity mActivity;

	PoiBackClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
