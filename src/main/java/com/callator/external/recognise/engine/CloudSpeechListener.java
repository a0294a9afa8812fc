package com.callator.external.recognise.engine;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.JSONResultParser;
import com.quavador.speech.BaseSpeechListener;

/**
 * AICloudRecognizer's listener: the volume, the end of speech the engine's VAD finds, then the
 * text of the last result (its "rec") or the error.
 */
final class CloudSpeechListener extends BaseSpeechListener {
	private final AICloudRecognizer mEngine;

	CloudSpeechListener(AICloudRecognizer engine) {
		mEngine = engine;
	}

	@Override
	public void onRmsChanged(float rmsdb) {
		mEngine.mAdapter.onVolumeChanged(mEngine.mappingVoiceLevel(rmsdb));
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		mEngine.mRecordHandler.record(buffer);
	}

	@Override
	public void onEndOfSpeech() {
		mEngine.mAdapter.onEndOfSpeech();
	}

	@Override
	public void onResults(AIResult result) {
		if (result.isLast() && result.isJson()) {
			mEngine.mAdapter.onResult(new JSONResultParser((String) result.getResultObject()).getRec());
			mEngine.mAdapter.onEnd();
		}
	}

	@Override
	public void onError(AIError error) {
		mEngine.mAdapter.onError(mEngine.mappingError(error));
		mEngine.mAdapter.onEnd();
	}
}
