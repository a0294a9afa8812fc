package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.parse.ICommandWidgetComminicator;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.semanteme.CommandEngine;

/**
 * Base of the commands the service runs (CommandEngineExternal), with no screen: an answer is
 * spoken through the union's speech.
 */
public abstract class AbstractVoiceCommandExternal implements IVoiceCommand {

	protected Context mContext;
	protected ICommandWidgetComminicator mCommunicator;
	protected BasicServiceUnion mUnion;

	public AbstractVoiceCommandExternal(Context context) {
		mContext = context;
	}

	@Override
	public void setCommandWidgetComminicator(ICommandWidgetComminicator comminicator) {
		mCommunicator = comminicator;
	}

	@Override
	public void setUnion(BasicServiceUnion union) {
		mUnion = union;
	}

	protected void sendAnswerSession(String text) {
		if (mUnion != null && mUnion.getTTSController() != null) {
			mUnion.getTTSController().play(text);
		}
	}

	protected void sendToServer(String question) {
		CommandEngine.askServer(mContext, question, mCommunicator, mUnion, true);
	}

	@Override
	public abstract IVoiceCommand execute();
}
