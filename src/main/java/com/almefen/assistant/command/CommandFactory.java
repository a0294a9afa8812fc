package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.common.util.Logger;

import java.lang.reflect.Constructor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the older set's commands: by class, through the public constructor that takes the session
 * id, the main screen's handler, the context and the data given (with the command's name first
 * for those that take it); a command made from CommandArgs that takes no CommandArgs gets the
 * sentence they carry, matched whole (as the commands made from what was said take it), or its text.
 */
public class CommandFactory {

	public static VoiceCommand MakeCommand(int sessionId, CommandArgs info, Context context, Handler handler) {
		try {
			return createCommand(Class.forName(VoiceCommand.COMMAND_HEAD + info.commandName), sessionId, handler, context, info);
		} catch (ClassNotFoundException e) {
			Logger.error(e, "CommandFactory", "MakeCommand");
			return null;
		}
	}

	public static VoiceCommand createCommand(Class cls, int sessionId, Handler handler, Context context, Object obj) {
		String text = obj instanceof CommandArgs ? ((CommandArgs) obj).commandText : null;
		Object[] data = text != null ? new Object[] { obj, sentence(text), text }
				: obj instanceof CommandArgs ? new Object[] { obj, null } : new Object[] { obj };
		for (Object value : data) {
			for (Object[] args : new Object[][] { { sessionId, handler, context, value },
					{ cls.getSimpleName(), sessionId, handler, context, value } }) {
				for (Constructor<?> constructor : cls.getConstructors()) {
					if (fits(constructor.getParameterTypes(), args)) {
						try {
							return (VoiceCommand) constructor.newInstance(args);
						} catch (Exception e) {
							Logger.error(e, "CommandFactory", "createCommand");
							return null;
						}
					}
				}
			}
		}
		Logger.warn("CommandFactory", "createCommand", "no constructor of " + cls.getName() + " takes " + obj);
		return null;
	}

	private static Matcher sentence(String text) {
		Matcher matcher = Pattern.compile(".*").matcher(text);
		matcher.matches();
		return matcher;
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i] == int.class ? Integer.class : types[i];
			if (args[i] != null && !type.isInstance(args[i]) || args[i] == null && types[i].isPrimitive()) {
				return false;
			}
		}
		return true;
	}
}
