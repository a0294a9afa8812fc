/*
 * Builds a CommandLocal command that carries only its name and no arguments, whichever constructor
 * created it.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

/**
 * Title: 本地搜索 <br>
 * Description: Local 搜索
 */
public class CommandLocalParser extends AbstractCommandParser {

	public CommandLocalParser(String matchedText) {
		super("CommandLocal",matchedText);
	}

	public CommandLocalParser(Matcher matcher) {
		super("CommandLocal",matcher);
	}

	/**
	 * Ignores any matched groups; the name comes from the value passed to the superclass.
	 */
	@Override
	public CommandArguments parser() {
		CommandArguments commandArgs = new CommandArguments();
		commandArgs.commandName = this.getCommandName();
		return commandArgs;
	}
}
