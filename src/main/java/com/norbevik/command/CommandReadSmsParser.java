/*
 * Builds arguments for the CommandReadSms command from a regex match: the contact comes from
 * capture group 3, and parser() always emits the contact first and the id second.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

/**
 * 
 * <p>
 * power:查看短信解析器
 * </p>
 */

public class CommandReadSmsParser extends AbstractCommandParser {

	private String mSmsContact = "";
	private String mSmsId = "";

	public CommandReadSmsParser(String matchedText){
		super("CommandReadSms",matchedText);
	}
	
	public CommandReadSmsParser(Matcher matcher){
		super("CommandReadSms",matcher);
		// The caller's pattern needs at least three groups, or Matcher.group throws
		// IndexOutOfBoundsException; the String constructor leaves the contact at its initial
		// value.
		mSmsContact = matcher.group(3);
	}
	
	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = "CommandReadSms";
		args.addArgument(mSmsContact);
		args.addArgument(mSmsId);
		return args;
	}
}
