/*
 * Builds the CommandSearchImage argument from capture group 3 of the regex match.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

/**
 * 
 * <p>
 * power:搜索图片与表情
 * </p>
 */
public class CommandSearchImageParser extends AbstractCommandParser {
	private String mRecContent = "";
	public CommandSearchImageParser(String matchedText) {
		super("CommandSearchImage", matchedText);
	}

	public CommandSearchImageParser(Matcher matcher) {
		super("CommandSearchImage", matcher);
		mRecContent = matcher.group(3);
	}

	@Override
	public CommandArguments parser() {
		// When isItselfCommand() is false, callers get null rather than the base parser's result.
		if (!isItselfCommand())
			return null;
		CommandArguments args = new CommandArguments();
		args.commandName = "CommandSearchImage";
		args.addArgument(mRecContent);
		return args;
	}

}
