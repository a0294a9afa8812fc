package com.callator.base.wakeup.util;

import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.LogManager;
import com.callator.external.recognise.RecogniseSystemBuildFactory;
import com.callator.external.recognise.engine.IBufferRecogniseEngine;

/**
 * Recognises what is said with the wake word: the audio after it is written to the cloud buffer
 * recogniser (USC), and the text heard goes out as AKEY_HANDLE_CLOUD_RECOGNISE (extra "value"),
 * or AKEY_HANDLE_LOCAL_RECOGNISE with an empty value when nothing was heard.
 */
public class BufferManager implements IBufferRecogniseEngine.IBufferStateListener {

	private final Context mContext;
	private final IBufferRecogniseEngine mEngine;

	public BufferManager(Context context) {
		mContext = context;
		mEngine = RecogniseSystemBuildFactory.buildBufferRecogniseEngine(context,
				RecogniseSystemBuildFactory.ENGINE_TYPE_USCBUFFER);
		mEngine.setStateListener(this);
	}

	public void write(byte[] audio, int length) {
		mEngine.writePCMData(false, audio, length);
	}

	/** The speech is over: what was written is recognised. */
	public void stop() {
		mEngine.writePCMData(true, new byte[0], 0);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEndofBuffer() {
	}

	@Override
	public void onResult(String text) {
		LogManager.d("wake-up speech: " + text);
		Intent intent = new Intent(KeyList.AKEY_HANDLE_CLOUD_RECOGNISE);
		intent.putExtra("value", text);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onError(int code) {
		Intent intent = new Intent("AKEY_HANDLE_LOCAL_RECOGNISE");
		intent.putExtra("value", "");
		mContext.sendBroadcast(intent);
	}
}
