package com.almefen.assistant.config;

import android.content.Intent;

import com.callator.base.common.utl.BaseContext;

/**
 * The voices of the speech engines: for each engine (PKEY_TTS_PLAY_CHOOSE), the preference that
 * keeps the voice chosen for it, and its voices.
 */
public class TtsVoiceConfig {

	/** The speech engines, in the order of PKEY_TTS_PLAY_CHOOSE's values. */
	public static final String[] engineNames = { "讯飞语音", "听听中心", "思必驰云端语音", "云知声离线语音" };

	public static final TtsVoiceConfig[] configs = {
			new TtsVoiceConfig("PKEY_SET_ROBOT_VOICE", "楠楠(女童普通话)", "小宇(男声普通话)", "小燕(女声普通话)",
					"小新(男童普通话)", "老孙(老人普通话)", "小梅(女声粤语)", "小莉(台湾普通话)", "小蓉(女声四川话)",
					"小芸(女声东北话)", "小坤(男声河南话)", "小强(男声湖南话)", "小莹(女声陕西话)"),
			new TtsVoiceConfig("PKEY_SET_ROBOT_VOICE_1", "听听中心的角色"),
			new TtsVoiceConfig("PKEY_SET_ROBOT_VOICE_2", "默认"),
			new TtsVoiceConfig("PKEY_SET_ROBOT_VOICE_3", "默认") };

	/** The same, as the voice settings screen names them. */
	public static final TtsVoiceConfig[] voiceConfigs = configs;

	/** The preference keeping the voice (role) chosen for the engine, and its voices' names by index. */
	public final String prefKey;
	public final String rolePrefKey;
	public final String[] roleNames;

	private TtsVoiceConfig(String prefKey, String... roleNames) {
		this.prefKey = prefKey;
		this.rolePrefKey = prefKey;
		this.roleNames = roleNames;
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
