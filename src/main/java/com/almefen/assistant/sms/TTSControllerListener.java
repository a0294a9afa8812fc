package com.almefen.assistant.sms;

import com.callator.base.inf.ITTSController;
import com.almefen.assistant.main.BroadcastTTS;

/**
 * The speech's states as one call each, onUpdate(BroadcastTTS.PLAY_*, null, false).
 */
public abstract class TTSControllerListener implements ITTSController.ITTSStateListener {

	public abstract void onUpdate(int what, Object obj, boolean b);

	@Override
	public void onInit() {
		onUpdate(BroadcastTTS.PLAY_WILL_START, null, false);
	}

	@Override
	public void onStart() {
		onUpdate(BroadcastTTS.PLAY_STARTED, null, false);
	}

	@Override
	public void onEnd() {
		onUpdate(BroadcastTTS.PLAY_COMPLETE, null, false);
	}

	@Override
	public void onError() {
		onUpdate(BroadcastTTS.PLAY_INIT_FAIL, null, false);
	}
}
