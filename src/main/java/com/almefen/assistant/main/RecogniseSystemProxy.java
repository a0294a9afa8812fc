package com.almefen.assistant.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.ICommandEngineSensitive;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.ITTSSensitive;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.parse.ITextDisposer;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.external.recognise.RecogniseSystemBuildFactory;
import com.callator.voiceassistant.semanteme.CommandEngine;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;

/**
 * description：识别系统代理。What the user says or types comes here: it is shown as the user's
 * question and handed to the command engine (or, while a widget waits for the user's words, to that
 * widget). Speech goes through the recogniser chosen in the settings (EngineTypeHelper, built
 * by RecogniseSystemBuildFactory, again when the choice changes): its states show on the record
 * button, and when it heard nothing its prompt is spoken.
 */
public class RecogniseSystemProxy implements IRecogniseSystem, ITextDisposer, ITTSSensitive,
		ICommandEngineSensitive, IRecogniseDlg {

	private static final int DELAY_FOR_ENGINE = 500;
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IRecogniseDlg mRecogniseDlg;
	private IRecogniseDlg mFloatDlg;
	private ITTSController mTTSController;
	private ICommandEngine mCommandEngine;
	private IOnResultListener mResultListener;
	private boolean mActive = true;
	private IRecogniseSystem mRecogniser;
	private int mRecogniserType;
	private int mState = RECOGNISE_STATE_NORMAL;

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
		int type = EngineTypeHelper.getRecogniseEngineType(mContext);
		if (mRecogniser == null || mRecogniserType != type) {
			if (mRecogniser != null) {
				mRecogniser.destroy();
			}
			RecogniseSystemBuildFactory.setMusicRes(R.raw.yiya_voice_start, R.raw.yiya_voice_stop,
					R.raw.tone_error_ogg);
			mRecogniser = RecogniseSystemBuildFactory.buildRecogniseSystem(mContext, type);
			mRecogniserType = type;
			mRecogniser.bindRecogniseButton(this, null);
			mRecogniser.setOnResultListener(new IOnResultListener() {
				@Override
				public void onResult(String text) {
					dispose(text);
				}
			});
		}
		LogManager.d("recognising with engine " + type);
		mRecogniser.startCaptureVoice();
	}

	@Override
	public void cancelRecognising() {
		if (mRecogniser != null) {
			mRecogniser.cancelRecognising();
		}
	}

	@Override
	public int getState() {
		return mState;
	}

	/** The recogniser's state, shown on the record buttons; nothing heard is also said. */
	@Override
	public void updateState(int state, Object data) {
		mState = state;
		if (mRecogniseDlg != null) {
			mRecogniseDlg.updateState(state, data);
		}
		if (mFloatDlg != null) {
			mFloatDlg.updateState(state, data);
		}
		if (state == RECOGNISE_STATE_ERROR && mTTSController != null) {
			boolean notHeard = data instanceof Integer && ((Integer) data).intValue() == 0;
			mTTSController.play(mContext.getString(notHeard ? R.string.speech_not_heard : R.string.speech_failed));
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
		if (mRecogniser != null) {
			mRecogniser.destroy();
			mRecogniser = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		mResultListener = null;
	}

	/**
	 * A sentence from the user: an empty one is dropped; it shows as the user's question, then goes
	 * to the widget that waits for the user's words (until it stops), or to the command engine
	 * (once it is ready).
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
		IOnResultListener listener = mResultListener;
		// A command that waits for the user's next words shows them itself.
		if (listener != null || new BaseContext(mContext).getGlobalObject(CommandEngine.GKEY_RECOGNISE_END_LISTENER) == null) {
			CommandWidgetComminicator comminicator = new CommandWidgetComminicator();
			comminicator.setUnion(mCommandEngine == null ? null : mCommandEngine.getUnion());
			comminicator.sendQuestionSession(sentence, mContext, false);
		}
		if (listener != null) {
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
