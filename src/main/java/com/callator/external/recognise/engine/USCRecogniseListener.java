package com.callator.external.recognise.engine;

import cn.gardario.common.USCError;
import cn.gardario.online.pro.USCRecognizerListener;

/**
 * USCRecognizer's listener: the volume while the user speaks, the end of speech that the
 * recogniser's VAD finds, the text as it comes and the end of the session.
 */
final class USCRecogniseListener implements USCRecognizerListener {
	private final USCRecognizer mEngine;

	USCRecogniseListener(USCRecognizer engine) {
		mEngine = engine;
	}

	@Override
	public void onRecordingStart() {
	}

	@Override
	public void onUpdateVolume(int volume) {
		mEngine.mAdapter.onVolumeChanged(mEngine.getLevel(volume));
	}

	@Override
	public void onVADTimeout() {
		if (!mEngine.mIsStopped) {
			mEngine.stop();
		}
	}

	@Override
	public void onResult(String result, boolean isLast) {
		if (result != null) {
			mEngine.mResult += result;
		}
	}

	@Override
	public void onBufferReceived(byte[] data) {
		mEngine.mRecordHandler.record(data);
	}

	@Override
	public void onRecordingStop() {
	}

	@Override
	public void onEnd(USCError error) {
		if (error == null) {
			mEngine.mAdapter.onResult(mEngine.mResult);
		} else {
			mEngine.mAdapter.onError(mEngine.mappingErrorCode(error.code));
		}
		mEngine.mAdapter.onEnd();
	}

	@Override
	public void onUploadUserData(USCError error) {
	}
}
