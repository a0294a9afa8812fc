package com.almefen.assistant.config;

import android.content.Intent;

import com.callator.base.common.utl.BaseContext;

/**
 * The voices of the speech engines: for each engine (PKEY_TTS_PLAY_CHOOSE), the preference that
 * keeps the voice chosen for it.
 */
public class TtsVoiceConfig {

	public static final TtsVoiceConfig[] configs = { new TtsVoiceConfig("PKEY_SET_ROBOT_VOICE") };

	public final String prefKey;

	private TtsVoiceConfig(String prefKey) {
		this.prefKey = prefKey;
	}

	/**
	 * The voice chosen for the engine in use, if it changed since it was last applied, is handed to
	 * the speech engine (AKEY_CHANGE_TTS_ENGINE, which BroadcastTTS answers by loading it again).
	 */
	public static void apply(BaseContext baseContext) {
		int engine = 0;
		try {
			engine = Integer.parseInt(baseContext.getPrefString("PKEY_TTS_PLAY_CHOOSE", "0"));
		} catch (NumberFormatException e) {
			engine = 0;
		}
		TtsVoiceConfig config = configs[engine >= 0 && engine < configs.length ? engine : 0];
		int voice = baseContext.getPrefInteger(config.prefKey, 0);
		int applied = baseContext.getGlobalInteger("GKEY_TTS_VOICE_APPLIED", voice);
		baseContext.setGlobalInteger("GKEY_TTS_VOICE_APPLIED", voice);
		if (applied != voice) {
			baseContext.getContext().sendBroadcast(new Intent("AKEY_CHANGE_TTS_ENGINE"));
		}
	}
}
