/*
 * Activity base adding text-to-speech to UmengActivity: speak plays text through the inherited TTS
 * player, stopSpeaking halts it and onDestroy releases it.
 */
package com.almefen.common.view;

import android.os.Bundle;

import com.almefen.common.config.AppConfig;
import com.almefen.common.observer.ObserverRegistry;
import com.almefen.common.util.Logger;

public class TtsPlayerActivity extends UmengActivity
{
	/**
	 * @param str 要播报的文本，为空时播报默认提示
	 */
	public final void speak(final String str)
	{
		if (getGlobalBoolean("GKEY_BOOL_RESET_TTS"))
		{
			setGlobalBoolean("GKEY_BOOL_RESET_TTS", false);
		}
		// Null or empty text falls back to a default prompt.
		String tmpTxt = str;
		if (str == null || str.equals(""))
			tmpTxt = AppConfig.getDefAnswer(R.string.defaultTips2, getApplicationContext());

		try
		{
			// Spells out the digits in the phrase so the engine reads them as words. Playback
			// happens only when voice is on (default on) and ObserverRegistry is not busy.
			tmpTxt = tmpTxt.replace("智能360", "智能三六零");
			boolean hasVoice = getPrefBoolean("PKEY_ASS_HAS_VOICE", true);
			if (hasVoice && !ObserverRegistry.isBusy())
				getTtsSamplePlayer().play(tmpTxt);
		}
		catch (Exception e1)
		{
			Logger.logError(e1, "UmengActivity", "playTTS");
		}
	}
	

	/**
	 * 停止说话
	 */
	public final void stopSpeaking()
	{
		getTtsSamplePlayer().setPlaying(false);
	};

	protected void onPrepareSpeak()
	{
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		getTtsSamplePlayer().release();
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onResume()
	{
		super.onResume();
	}
}
