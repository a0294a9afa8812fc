/*
 * Builds CommandDeleteApp arguments with a single value: the text in regex group 3 with every
 * full-width period and ASCII space removed.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandDeleteAppParser extends AbstractCommandParser {

    private String mRecContent;
    
    public CommandDeleteAppParser(final String input) {
        super("CommandDeleteApp", input);
    }

    public CommandDeleteAppParser(Matcher matcher) {
        super("CommandDeleteApp", matcher);
        mRecContent = matcher.group(3);
        // For group 3 text "my app。", the stored value becomes "myapp".
        mRecContent = mRecContent.replace("。", "");
        mRecContent = mRecContent.replace(" ", "");
    }

	@Override
	public CommandArguments parser() {
		CommandArguments ret = new CommandArguments();
		ret.commandName = getCommandName();
		ret.addParam(mRecContent);
		return ret;
	}

}
