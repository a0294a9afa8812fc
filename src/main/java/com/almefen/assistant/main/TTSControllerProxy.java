package com.almefen.assistant.main;

import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.recognise.IRecogniseSystem;

/**
 * description：语音合成代理。Speaks through BroadcastTTS; recognition is cancelled while it speaks, and
 * when a command has asked for it (PKEY_NEED_START_IMEDIATELEY) recognition starts again once the
 * text has been spoken.
 */
public class TTSControllerProxy implements ITTSController {

	private final BroadcastTTS mTts;
	private final BaseContext mBaseContext;
	private final IRecogniseSystem mRecogniseSystem;
	ITTSStateListener mListener;

	public TTSControllerProxy(Context context) {
		this(null, context);
	}

	public TTSControllerProxy(IRecogniseSystem recogniseSystem, Context context) {
		mRecogniseSystem = recogniseSystem;
		mBaseContext = new BaseContext(context);
		mTts = new BroadcastTTS(context);
		mTts.setListener(new ProxyStateListener());
	}

	@Override
	public void setListener(ITTSStateListener listener) {
		mListener = listener;
	}

	@Override
	public void play(String text) {
		if (mRecogniseSystem != null) {
			mRecogniseSystem.cancelRecognising();
		}
		mTts.play(text);
	}

	@Override
	public void stop() {
		mTts.stop();
	}

	@Override
	public void destroy() {
		mTts.destroy();
	}

	private final class ProxyStateListener implements ITTSStateListener {
		@Override
		public void onInit() {
			if (mListener != null) {
				mListener.onInit();
			}
		}

		@Override
		public void onStart() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		public void onEnd() {
			if (mListener != null) {
				mListener.onEnd();
			}
			// A command that closes the assistant (CommandSystem) has it close once its farewell is spoken.
			if (mBaseContext.getGlobalBoolean("GKEY_BOOL_CLOSED", false)) {
				mBaseContext.getContext().sendBroadcast(new Intent("com.velvalia.action.OnTTSCompleteBroadcast"));
			}
			if (mRecogniseSystem != null && mBaseContext.getPrefBoolean("PKEY_NEED_START_IMEDIATELEY", false)) {
				mBaseContext.setPrefBoolean("PKEY_NEED_START_IMEDIATELEY", false);
				mRecogniseSystem.startCaptureVoice();
			}
		}

		@Override
		public void onError() {
			if (mListener != null) {
				mListener.onError();
			}
		}
	}
}
