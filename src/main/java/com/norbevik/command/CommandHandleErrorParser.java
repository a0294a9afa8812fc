/*
 * Error-handling command parser whose parser() yields no arguments, returning null for every
 * input.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandHandleErrorParser extends AbstractCommandParser {

    public CommandHandleErrorParser(final String input) {
        super("CommandHandleError", input);
    }

    public static String ERROR_MSG = "";
    public CommandHandleErrorParser(Matcher matcher) {
        super("CommandHandleError", matcher);
    }

    
    @Override
    public CommandArguments parser() {
        // Callers must cope with null here, because no CommandArguments is ever built.
        return null;
    }
}
