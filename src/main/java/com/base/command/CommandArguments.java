package com.base.command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a parser (or the server) makes of a sentence: the command's class name and its positional
 * arguments, with the sentence itself and the session it belongs to.
 */
public class CommandArguments implements Serializable {

	/** Simple name of the command class, e.g. "CommandSystemWifi". */
	public String commandName;
	/** The command name, as some parsers set it. */
	public String commandType;
	/** The sentence as the user gave it (text and question hold the same). */
	public String text;
	public String question;
	/** The text a parser matched, where it keeps it. */
	public String content;
	public String rawText;
	public String appId;
	public int sessionId;

	private ArrayList<String> mArguments = new ArrayList<String>();

	public void addArgument(String argument) {
		mArguments.add(argument);
	}

	public void addArg(String argument) {
		addArgument(argument);
	}

	public void addParam(String argument) {
		addArgument(argument);
	}

	/**
	 * Null when there is no argument at that index.
	 */
	public String getArgument(int index) {
		return index >= 0 && index < mArguments.size() ? mArguments.get(index) : null;
	}

	public String getString(int index) {
		return getArgument(index);
	}

	public List<String> getArguments() {
		return mArguments;
	}

	/**
	 * The command name, under whichever of its two fields the parser set.
	 */
	public String getCommand() {
		return commandName != null ? commandName : commandType;
	}
}
