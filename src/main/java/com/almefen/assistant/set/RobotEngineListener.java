package com.almefen.assistant.set;

import com.callator.base.inf.ITTSController;

/**
 * Whether the greeting is being played, so the button plays or stops it.
 */
final class RobotEngineListener implements ITTSController.ITTSStateListener {
	private final SettingsRobot mRobot;

	RobotEngineListener(SettingsRobot robot) {
		mRobot = robot;
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onStart() {
		mRobot.playing = true;
	}

	@Override
	public void onEnd() {
		mRobot.playing = false;
	}

	@Override
	public void onError() {
		mRobot.playing = false;
	}
}
