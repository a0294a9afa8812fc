package com.almefen.assistant.main;

import android.content.Context;

import com.callator.base.inf.ITTSController;

import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;

/**
 * The offline speech engine (PKEY_TTS_PLAY_CHOOSE "3"): the USC SDK's OfflineTTS speaks each text.
 * It reports an end on each stop, also with nothing spoken: only the end of a text is told.
 */
final class OfflineTtsEngine implements ITTSController, TTSPlayerListener {

	private final OfflineTTS mTts = new OfflineTTS();
	private ITTSStateListener mListener;
	private boolean mSpeaking;

	OfflineTtsEngine(Context context) {
		mTts.initTTSEngine(context, context.getFilesDir().getPath());
		mTts.setTTSListener(this);
	}

	@Override
	public void setListener(ITTSStateListener listener) {
		mListener = listener;
	}

	@Override
	public void play(String text) {
		mTts.play(text);
	}

	@Override
	public void stop() {
		mTts.stop();
	}

	@Override
	public void destroy() {
		mTts.releaseTTSEngine();
	}

	@Override
	public void onBuffer() {
		mSpeaking = true;
		if (mListener != null) {
			mListener.onStart();
		}
	}

	@Override
	public void onPlayEnd() {
		if (mSpeaking && mListener != null) {
			mListener.onEnd();
		}
		mSpeaking = false;
	}

	@Override
	public void onError(int error, String msg) {
		if (mListener != null) {
			mListener.onError();
		}
	}

	@Override
	public void onPlayBegin() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
