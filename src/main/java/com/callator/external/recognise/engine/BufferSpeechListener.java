package com.callator.external.recognise.engine;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.JSONResultParser;
import com.quavador.speech.BaseSpeechListener;

/**
 * AIBufferEngine's listener: the text of the audio written, or its error, to the buffer engine's
 * state listener.
 */
final class BufferSpeechListener extends BaseSpeechListener {
	private final AIBufferEngine mEngine;

	BufferSpeechListener(AIBufferEngine engine) {
		mEngine = engine;
	}

	@Override
	public void onResults(AIResult result) {
		if (result.isLast() && result.isJson() && mEngine.mStateListener != null) {
			String text = new JSONResultParser((String) result.getResultObject()).getRec();
			if (text == null || text.length() == 0) {
				mEngine.mStateListener.onError(0);
			} else {
				mEngine.mStateListener.onResult(text);
			}
		}
	}

	@Override
	public void onError(AIError error) {
		if (mEngine.mStateListener != null) {
			mEngine.mStateListener.onError(error.getErrId() == AIError.ERR_NO_SPEECH ? 0 : -1);
		}
	}
}
