/*
 * Builds a "CommandUser" command that carries no arguments. Its name is read back from the base
 * class, and either constructor passes that fixed name.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandUserParser extends AbstractCommandParser {
	
	public CommandUserParser(String command) {
		super("CommandUser", command);
	}

	public CommandUserParser(Matcher matcher) {
		super("CommandUser",matcher);
	}

	@Override
	public CommandArguments parser() {
		CommandArguments commandArguments = new CommandArguments();
		commandArguments.commandName = this.getCommandName();
		return commandArguments;
	}

}
