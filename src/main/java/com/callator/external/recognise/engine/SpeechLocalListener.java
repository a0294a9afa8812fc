package com.callator.external.recognise.engine;

import com.callator.base.common.utl.BaseContext;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.JSONResultParser;
import com.quavador.speech.BaseSpeechListener;

/**
 * The offline recogniser's listener: the engine ready (PKEY_IS_LOCAL_INIT_OVER), the end of speech,
 * then the text recognised against the contact grammar, or the error.
 */
final class SpeechLocalListener extends BaseSpeechListener {
	private final SpeechLocalRecognizer mEngine;

	SpeechLocalListener(SpeechLocalRecognizer engine) {
		mEngine = engine;
	}

	@Override
	public void onInit(int status) {
		mEngine.mIsInit = status == 0;
		new BaseContext(mEngine.mContext).setPrefBoolean("PKEY_IS_LOCAL_INIT_OVER", mEngine.mIsInit);
	}

	@Override
	public void onReadyForSpeech(com.quavador.speech.SpeechReadyInfo info) {
		mEngine.mAdapter.onInit();
	}

	@Override
	public void onEndOfSpeech() {
		mEngine.mAdapter.onEndOfSpeech();
	}

	@Override
	public void onResults(AIResult result) {
		if (result.isLast() && result.isJson()) {
			mEngine.mResult = new JSONResultParser((String) result.getResultObject()).getRec();
			mEngine.mAdapter.onResult(mEngine.mResult);
			mEngine.mAdapter.onEnd();
		}
	}

	@Override
	public void onError(AIError error) {
		mEngine.mAdapter.onError(mEngine.mappingError(error.getErrId()));
		mEngine.mAdapter.onEnd();
	}
}
