/*
 * Recognizes a reminder command. When isItselfCommand accepts the sentence, parser returns
 * arguments that carry only the command name, and null otherwise.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSystemRemindParser extends AbstractCommandParser {

	// 除外模式
	private Pattern exceptionPattern[] = { Pattern
			.compile("(.*)(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?"), };

	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	public CommandSystemRemindParser(Matcher m) {
		super("CommandSystemRemind", m);
	}

	@Override
	public CommandArguments parser() {
		CommandArguments argu = null;
		if (!isItselfCommand()) {
			return argu;
		} else {
			argu = new CommandArguments();
			argu.commandName = "CommandSystemRemind";
			return argu;
		}
	}

}
