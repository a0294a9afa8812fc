package com.callator.external.recognise.engine;

import cn.gardario.common.USCError;
import cn.gardario.online.pro.USCRecognizerListener;

/**
 * USCBufferCloud's listener: the text of the utterance written, or its error, to the buffer
 * engine's state listener.
 */
final class USCCloudListener implements USCRecognizerListener {
	private final USCBufferCloud mEngine;
	private final StringBuilder mResult = new StringBuilder();

	USCCloudListener(USCBufferCloud engine) {
		mEngine = engine;
	}

	@Override
	public void onRecordingStart() {
		mResult.setLength(0);
		if (mEngine.mStateListener != null) {
			mEngine.mStateListener.onStart();
		}
	}

	@Override
	public void onUpdateVolume(int volume) {
	}

	@Override
	public void onVADTimeout() {
	}

	@Override
	public void onResult(String result, boolean isLast) {
		if (result != null) {
			mResult.append(result);
		}
	}

	@Override
	public void onBufferReceived(byte[] data) {
	}

	@Override
	public void onRecordingStop() {
		if (mEngine.mStateListener != null) {
			mEngine.mStateListener.onEndofBuffer();
		}
	}

	@Override
	public void onEnd(USCError error) {
		if (mEngine.mStateListener == null) {
			return;
		}
		if (error == null && mResult.length() > 0) {
			mEngine.mStateListener.onResult(mResult.toString());
		} else {
			mEngine.mStateListener.onError(error == null || error.code == -10001 ? 0 : -1);
		}
	}

	@Override
	public void onUploadUserData(USCError error) {
	}
}
