package com.base.command;

import java.util.List;

/**
 * The arguments of the older command set (com.almefen.assistant.command), under the names it
 * reads them by.
 */
public class CommandArgs extends CommandArguments {

	/** The text the command was made from. */
	public String commandText;
	/** What the server answered for the command, null when it did not. */
	public String result;

	public String getParam(int index) {
		return getArgument(index);
	}

	public String getArg(int index) {
		return getArgument(index);
	}

	public List<String> getParams() {
		return getArguments();
	}
}
