package com.almefen.assistant.main;

import android.content.Context;
import android.media.AudioManager;

import com.callator.base.inf.ITTSController;

/**
 * While a text is spoken the other sound (music) is lowered; it comes back when the text ends.
 */
final class EngineStateListener implements ITTSController.ITTSStateListener {
	private final AudioManager mAudioManager;

	EngineStateListener(BroadcastTTS tts) {
		mAudioManager = (AudioManager) tts.context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onStart() {
		mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	}

	@Override
	public void onEnd() {
		mAudioManager.abandonAudioFocus(null);
	}

	@Override
	public void onError() {
		mAudioManager.abandonAudioFocus(null);
	}
}
