package com.almefen.assistant.main.push;

import android.content.Intent;
import android.view.View;

/**
 * Opens the push settings (sound, hours).
 */
final class SettingClickListener implements View.OnClickListener {
	private final PushActivity mActivity;

	SettingClickListener(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, PushConfigActivity.class));
	}
}
