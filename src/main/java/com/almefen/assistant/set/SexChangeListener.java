package com.almefen.assistant.set;

import android.widget.RadioGroup;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;

/**
 * The assistant's sex (PKEY_SEX_ROBOT, 0 male, 1 female): its voice becomes the first of that sex.
 */
final class SexChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final SettingsRobot mRobot;

	SexChangeListener(SettingsRobot robot) {
		mRobot = robot;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean male = checkedId == R.id.rbMale;
		new BaseContext(mRobot).setPrefInteger("PKEY_SEX_ROBOT", male ? 0 : 1);
		mRobot.applyVoice((male ? SettingsRobot.VoiceOption.maleVoices : SettingsRobot.VoiceOption.femaleVoices).get(0));
	}
}
