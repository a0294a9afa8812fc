package com.almefen.assistant.main.activity;

import com.callator.base.inf.ICommandEngineSensitive;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.voiceassistant.semanteme.CommandEngine;
import com.callator.voiceassistant.semanteme.common.CommandWidgetComminicator;

/**
 * The rest of the voice screen's set-up, off the main thread: the command engine, joined to the
 * screen's services and given to the recogniser that hands it the user's sentences.
 */
final class InitThreadRunnable implements Runnable {
	private final AssistantBaseActivity mActivity;

	InitThreadRunnable(AssistantBaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		ICommandEngine engine = new CommandEngine(mActivity);
		engine.setCommandWidgetComminicator(new CommandWidgetComminicator());
		engine.setUnion(mActivity.serviceUnion);
		mActivity.serviceUnion.setCommandEngine(engine);
		mActivity.commandEngine = engine;
		if (mActivity.recogniseSystem instanceof ICommandEngineSensitive) {
			((ICommandEngineSensitive) mActivity.recogniseSystem).setCommandEngine(engine);
		}
	}
}
