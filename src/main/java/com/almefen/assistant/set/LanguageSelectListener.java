package com.almefen.assistant.set;

import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.ui.controls.RadioGroupDialog1;

/**
 * The language picked for recognition is kept (the index the recogniser reads, and the voice
 * settings' copy of it), shown, and the recogniser is told to load it.
 */
final class LanguageSelectListener implements RadioGroupDialog1.onItemCheckedListener {
	private final SettingsProfile mProfile;

	LanguageSelectListener(SettingsProfile profile) {
		mProfile = profile;
	}

	@Override
	public void onItemChecked(int which) {
		BaseContext prefs = new BaseContext(mProfile);
		prefs.setPrefInteger("PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX", which);
		prefs.setPrefString("PKEY_RECOGNISE_LANGUAGE", String.valueOf(which));
		mProfile.showLanguageName(which);
		if (mProfile.languageDialog != null) {
			mProfile.languageDialog.destroy();
		}
		SettingsProfile.clearLanguageDialog(mProfile);
		SettingsProfile.sendChangeEngineBroadcast(mProfile);
	}
}
