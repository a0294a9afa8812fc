package com.almefen.assistant.set;

import android.view.View;

/**
 * The profile's back button: the name typed is kept as the screen closes.
 */
final class BackClickListener2 implements View.OnClickListener {
	private final SettingsProfile mProfile;

	BackClickListener2(SettingsProfile profile) {
		mProfile = profile;
	}

	@Override
	public void onClick(View v) {
		mProfile.onBackClick(v);
	}
}
