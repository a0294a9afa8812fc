package com.almefen.assistant.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.ICommandEngineSensitive;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.ITTSSensitive;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.parse.ITextDisposer;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;

/**
 * description：识别系统代理。What the user says or types comes here: it is shown as the user's
 * question and handed to the command engine (or, when a widget waits for the user's reply, to that
 * widget once). Speech itself is not recognised yet: capturing the voice leaves the record button
 * idle.
 */
public class RecogniseSystemProxy implements IRecogniseSystem, ITextDisposer, ITTSSensitive,
		ICommandEngineSensitive {

	private static final int DELAY_FOR_ENGINE = 500;
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IRecogniseDlg mRecogniseDlg;
	private IRecogniseDlg mFloatDlg;
	private ITTSController mTTSController;
	private ICommandEngine mCommandEngine;
	private IOnResultListener mResultListener;
	private boolean mActive = true;

	public RecogniseSystemProxy(IRecogniseDlg recogniseDlg, Context context) {
		mRecogniseDlg = recogniseDlg;
		mContext = context;
	}

	/** Whether the screen that owns this proxy is in front. */
	public void setActive(boolean active) {
		mActive = active;
	}

	@Override
	public void startCaptureVoice() {
		LogManager.d("no speech recogniser: the record button stays idle");
		showState(IRecogniseDlg.RECOGNISE_STATE_NORMAL);
	}

	@Override
	public void cancelRecognising() {
		showState(IRecogniseDlg.RECOGNISE_STATE_NORMAL);
	}

	private void showState(int state) {
		if (mRecogniseDlg != null) {
			mRecogniseDlg.updateState(state, null);
		}
		if (mFloatDlg != null) {
			mFloatDlg.updateState(state, null);
		}
	}

	@Override
	public void setOnResultListener(IOnResultListener listener) {
		mResultListener = listener;
	}

	@Override
	public void bindRecogniseButton(IRecogniseDlg recogniseDlg, IRecogniseDlg floatDlg) {
		mRecogniseDlg = recogniseDlg;
		mFloatDlg = floatDlg;
	}

	@Override
	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mResultListener = null;
	}

	/**
	 * A sentence from the user: an empty one is dropped; it shows as the user's question, then goes
	 * to the widget that waits for a reply, or to the command engine (once it is ready).
	 */
	@Override
	public void dispose(final String text) {
		if (text == null || text.trim().length() == 0) {
			return;
		}
		final String sentence = text.trim();
		if (mTTSController != null) {
			mTTSController.stop();
		}
		CommandWidgetComminicator comminicator = new CommandWidgetComminicator();
		comminicator.setUnion(mCommandEngine == null ? null : mCommandEngine.getUnion());
		comminicator.sendQuestionSession(sentence, mContext, false);
		IOnResultListener listener = mResultListener;
		if (listener != null) {
			mResultListener = null;
			listener.onResult(sentence);
		} else {
			handle(sentence);
		}
	}

	private void handle(final String sentence) {
		if (mCommandEngine != null) {
			mCommandEngine.handleText(sentence);
		} else if (mActive) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handle(sentence);
				}
			}, DELAY_FOR_ENGINE);
		}
	}

	@Override
	public void setTTSController(ITTSController controller) {
		mTTSController = controller;
	}

	@Override
	public ITTSController getTTSController() {
		return mTTSController;
	}

	@Override
	public void setCommandEngine(ICommandEngine commandEngine) {
		mCommandEngine = commandEngine;
	}

	@Override
	public ICommandEngine getCommandEngine() {
		return mCommandEngine;
	}
}
