package com.callator.voiceassistant.semanteme.common;

import android.content.Context;

import com.callator.voiceassistant.semanteme.CommandEngine;

/**
 * The service's command engine: the same path as the main screen's, making the External variant
 * of a command where there is one (those speak their answers through the union's speech rather
 * than show them).
 */
public class CommandEngineExternal extends CommandEngine {

	public CommandEngineExternal(Context context) {
		super(context);
	}

	@Override
	protected boolean isExternal() {
		return true;
	}
}
