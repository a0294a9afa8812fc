/*
 * Builds the study command's arguments without reading the sentence: two empty values followed by
 * TEACHER_FLAG.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandStudyParser extends AbstractCommandParser{
	private static String TEACHER_FLAG = "1";

	public CommandStudyParser(String matchedText) {
		super("CommandStudy", matchedText);
	}
	
	public CommandStudyParser(Matcher m) {
		super("CommandStudy", m);
	}
	
	@Override
	public CommandArguments parser() {
		CommandArguments argu = new CommandArguments();
		argu.addArgument("");		//返回空内容
		argu.addArgument("");		//返回空内容
		// The third argument is always "1".
		argu.addArgument(TEACHER_FLAG);
		argu.commandName = getCommandName();
		return argu;
	}

}
