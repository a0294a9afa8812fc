package com.callator.external.recognise;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.external.recognise.engine.IRecogniseEngine;

/**
 * The recognise system around one engine: the record button starts it listening (a second press
 * while it listens ends the speech, one while it recognises drops it), its states show on the
 * bound dialogs (IRecogniseDlg) and in the main screen's info line (AKEY_SHOW_USC_INFO), and the
 * text heard goes to the result listener. Engines may report from any thread; everything here
 * happens on the main thread.
 */
public class RecogniseSystem implements IRecogniseSystem {

	private final IRecogniseEngine mEngine;
	private final Context mContext;
	private final BaseContext mBaseContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IRecogniseDlg mDlg, mFloatDlg;
	private IOnResultListener mListener;
	private int mState = IRecogniseDlg.RECOGNISE_STATE_NORMAL;
	private boolean mActive;

	public RecogniseSystem(IRecogniseEngine engine, Context context) {
		mEngine = engine;
		mContext = context;
		mBaseContext = new BaseContext(context);
		if (engine != null) {
			engine.setRecognitionAdapter(new Adapter());
		}
	}

	@Override
	public void startCaptureVoice() {
		if (mEngine == null) {
			show(IRecogniseDlg.RECOGNISE_STATE_ERROR, Integer.valueOf(-1));
			return;
		}
		if (mActive && (mState == IRecogniseDlg.RECOGNISE_STATE_INIT_OVER
				|| mState == IRecogniseDlg.RECOGNISE_STATE_VOICE_LEVEL_CHANGE)) {
			mEngine.stop();
		} else if (mActive) {
			cancelRecognising();
		} else {
			mActive = true;
			mBaseContext.setGlobalBoolean("GKEY_IS_NOW_RECOGNING", true);
			mEngine.start();
		}
	}

	/** Drops what is being recognised; a finished recognition (its result or error) stays shown. */
	@Override
	public void cancelRecognising() {
		if (!mActive) {
			return;
		}
		mActive = false;
		if (mEngine != null) {
			mEngine.cancel();
		}
		finish();
		show(IRecogniseDlg.RECOGNISE_STATE_NORMAL, null);
	}

	@Override
	public void setOnResultListener(IOnResultListener listener) {
		mListener = listener;
	}

	@Override
	public void bindRecogniseButton(IRecogniseDlg recogniseDlg, IRecogniseDlg floatDlg) {
		mDlg = recogniseDlg;
		mFloatDlg = floatDlg;
	}

	@Override
	public void destroy() {
		cancelRecognising();
		mHandler.removeCallbacksAndMessages(null);
		if (mEngine != null) {
			mEngine.destroy();
		}
	}

	private void finish() {
		mBaseContext.setGlobalBoolean("GKEY_IS_NOW_RECOGNING", false);
	}

	private void show(int state, Object data) {
		mState = state;
		if (mDlg != null) {
			mDlg.updateState(state, data);
		}
		if (mFloatDlg != null) {
			mFloatDlg.updateState(state, data);
		}
		String info = null;
		if (state == IRecogniseDlg.RECOGNISE_STATE_INIT) {
			info = "正在准备…";
		} else if (state == IRecogniseDlg.RECOGNISE_STATE_INIT_OVER) {
			info = "请说话";
		} else if (state == IRecogniseDlg.RECOGNISE_STATE_RECONISING) {
			info = "正在识别…";
		} else if (state == IRecogniseDlg.RECOGNISE_STATE_ERROR) {
			info = Integer.valueOf(0).equals(data) ? "没有听清楚" : "识别出错";
		}
		Intent intent = new Intent(info == null ? "AKEY_HIDDEN_USC_INFO" : "AKEY_SHOW_USC_INFO");
		intent.putExtra("value", info);
		mContext.sendBroadcast(intent);
	}

	/** The engine's reports, each moved to the main thread. */
	private final class Adapter implements IRecogniseEngine.IRecogniseListenrAdapter {

		private void post(final int state, final Object data) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mActive) {
						return;
					}
					boolean over = state == IRecogniseDlg.RECOGNISE_STATE_SUCCESS
							|| state == IRecogniseDlg.RECOGNISE_STATE_ERROR;
					if (over) {
						mActive = false;
						finish();
					}
					show(state, data);
					if (state == IRecogniseDlg.RECOGNISE_STATE_SUCCESS && mListener != null) {
						mListener.onResult((String) data);
					}
				}
			});
		}

		@Override
		public void onBeforeInit() {
			post(IRecogniseDlg.RECOGNISE_STATE_INIT, null);
		}

		@Override
		public void onInit() {
			post(IRecogniseDlg.RECOGNISE_STATE_INIT_OVER, null);
		}

		@Override
		public void onVolumeChanged(int level) {
			post(IRecogniseDlg.RECOGNISE_STATE_VOICE_LEVEL_CHANGE, Integer.valueOf(level));
		}

		@Override
		public void onEndOfSpeech() {
			post(IRecogniseDlg.RECOGNISE_STATE_RECONISING, null);
		}

		@Override
		public void onResult(String text) {
			if (text == null || text.trim().length() == 0) {
				onError(0);
			} else {
				post(IRecogniseDlg.RECOGNISE_STATE_SUCCESS, text.trim());
			}
		}

		@Override
		public void onError(int code) {
			post(IRecogniseDlg.RECOGNISE_STATE_ERROR, Integer.valueOf(code));
		}

		@Override
		public void onEnd() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mActive) {
						mActive = false;
						finish();
						show(IRecogniseDlg.RECOGNISE_STATE_NORMAL, null);
					}
				}
			});
		}
	}
}
