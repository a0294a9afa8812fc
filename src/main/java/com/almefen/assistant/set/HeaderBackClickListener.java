package com.almefen.assistant.set;

import android.view.View;

/**
 * The assistant screen's back button: the name typed is kept as the screen closes.
 */
final class HeaderBackClickListener implements View.OnClickListener {
	private final SettingsRobot mRobot;

	HeaderBackClickListener(SettingsRobot robot) {
		mRobot = robot;
	}

	@Override
	public void onClick(View v) {
		mRobot.onBackClick(v);
	}
}
