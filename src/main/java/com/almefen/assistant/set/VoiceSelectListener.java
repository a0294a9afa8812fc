package com.almefen.assistant.set;

import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.ui.controls.RadioGroupDialog1;

import java.util.List;

/**
 * A voice picked in the assistant's voice dialog (the list of the sex chosen) is kept and handed to
 * the speech engine.
 */
final class VoiceSelectListener implements RadioGroupDialog1.onItemCheckedListener {
	private final SettingsRobot mRobot;

	VoiceSelectListener(SettingsRobot robot) {
		mRobot = robot;
	}

	@Override
	public void onItemChecked(int which) {
		List<SettingsRobot.VoiceOption> voices = new BaseContext(mRobot).getPrefInteger("PKEY_SEX_ROBOT", 0) == 0
				? SettingsRobot.VoiceOption.maleVoices : SettingsRobot.VoiceOption.femaleVoices;
		mRobot.applyVoice(voices.get(which));
		if (mRobot.dialog != null) {
			mRobot.dialog.destroy();
		}
	}
}
