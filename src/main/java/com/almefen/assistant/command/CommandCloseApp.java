/*
 * Declares a command whose constructors only forward arguments to VoiceCommand. The first two drop
 * their pattern or matcher parameter, and excute is not overridden here.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import java.util.regex.Matcher;

public class CommandCloseApp extends VoiceCommand {

	public CommandCloseApp(String name, int id, Handler handler,
			Context context, String pattern) {
		super(name, id, handler, context);
	}

	public CommandCloseApp(String name, int id, Handler handler,
			Context context, Matcher matcher) {
		super(name, id, handler, context);
	}

	public CommandCloseApp(String name, int id, Matcher matcher,
			Handler handler, Context context, boolean haveSub) {
		super(name, id, matcher, handler, context, haveSub);
	}

}
