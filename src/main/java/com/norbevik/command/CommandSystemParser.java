/*
 * Recognizes a general system command. When isItselfCommand accepts the sentence, parser returns
 * arguments that carry only the command name; otherwise it returns null. getExceptPatterns
 * supplies exceptionPattern, which lists refusing or playback words.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Class: CommandSystemParser <br>
 * Description: 系统指令解析类 <br>
 */
public class CommandSystemParser extends AbstractCommandParser {

	// 除外模式
	private Pattern exceptionPattern[] = { Pattern
			.compile("(.*)(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?"), };

	// 识别语音
	private String mRecContent;

	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	public CommandSystemParser(String matchedText) {
		super("CommandSystem", matchedText);
	}

	public CommandSystemParser(Matcher m) {
		super("CommandSystem", m);
		mRecContent = m.group();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments argu = null;
		if (!isItselfCommand()) {
			return argu;
		} else {
			argu = new CommandArguments();
			argu.commandName = "CommandSystem";
			return argu;
		}
	}

}
