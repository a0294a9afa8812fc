/*
 * Parses the help command into CommandArguments holding only the command name, with no parameters.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandHelpParser extends AbstractCommandParser {

    public CommandHelpParser(final String input) {
        super("CommandHelp", input);
    }

    public CommandHelpParser(Matcher matcher) {
        super("CommandHelp", matcher);
    }

    @Override
    public CommandArguments parser() {
        // A fresh object is built on each call, and no regex groups are read.
        CommandArguments result = new CommandArguments();
        result.commandName = getCommandName();
        return result;
    }

}
