package com.almefen.assistant.main;

import android.content.Context;
import android.content.Intent;

import com.callator.annotationinject.receiver.AbstractReceiver;

/**
 * AKEY_CHANGE_TTS_ENGINE: the voice setting changed; the engine is loaded again with it.
 */
final class ChangeEngineAction implements AbstractReceiver.OnReceiverListener {
	private final BroadcastTTS mTts;
	private final boolean mToggle;

	ChangeEngineAction(BroadcastTTS tts, boolean toggle) {
		mTts = tts;
		mToggle = toggle;
	}

	@Override
	public void onReceiver(Context context, Intent intent) {
		mTts.ttsEngine.destroy();
		mTts.initEngine(mToggle);
	}
}
