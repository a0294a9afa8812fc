package com.almefen.assistant.main;

import android.content.Context;

import com.callator.base.inf.ITTSController;
import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.param.CloudTTSParams;
import com.quavador.tts.TTSPlayer;
import com.quavador.tts.TTSPlayerListener;

/**
 * The cloud speech engine (PKEY_TTS_PLAY_CHOOSE "2"): the AI cloud SDK's TTSPlayer speaks each text;
 * its end is the last result of the text's last segment, or a stop.
 */
final class CloudTtsEngine implements ITTSController, TTSPlayerListener {

	private final TTSPlayer mPlayer;
	private ITTSStateListener mListener;
	private boolean mSpeaking;

	CloudTtsEngine(Context context) {
		AIEngineConfig config = new AIEngineConfig(context, false);
		config.setAppKey("YOUR_APP_KEY");
		config.setSecretKey("YOUR_SECRET_KEY");
		mPlayer = new TTSPlayer(context, config);
		mPlayer.setTTSPlayerListener(this);
	}

	@Override
	public void setListener(ITTSStateListener listener) {
		mListener = listener;
	}

	@Override
	public void play(String text) {
		CloudTTSParams params = new CloudTTSParams();
		params.setRefText(text);
		mSpeaking = true;
		mPlayer.startTTS(params);
		if (mListener != null) {
			mListener.onStart();
		}
	}

	@Override
	public void stop() {
		mPlayer.stopTTS();
		end();
	}

	/** The text spoken, or stopped, is told once. */
	private void end() {
		if (mSpeaking && mListener != null) {
			mListener.onEnd();
		}
		mSpeaking = false;
	}

	@Override
	public void destroy() {
		mPlayer.releaseTTS();
	}

	@Override
	public void onInit(int status) {
	}

	@Override
	public void onError(AIError error) {
		if (mListener != null) {
			mListener.onError();
		}
	}

	@Override
	public void onResults(AIResult result) {
		if (result.isLast() && mPlayer.isLast()) {
			end();
		}
	}
}
