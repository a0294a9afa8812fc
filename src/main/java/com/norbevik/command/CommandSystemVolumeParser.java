package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 音量调节: argument 0 is "1" for louder, "0" for quieter.
 */
public class CommandSystemVolumeParser extends AbstractCommandParser {

	private static final Pattern[] decrease_volume = {
		Pattern.compile("(.*)((降低)|(调小)|(调低)|(条小)|(条低)|(调到最低)|(调到最小))(.*)"),
		Pattern.compile("(.*)(音量小|你太吵|太吵了|小声点)(.*)"),
	};

	private Pattern[] exceptionPattern = {
		Pattern.compile("(.*)(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?"),
	};

	private String mRecContent;

	public CommandSystemVolumeParser(Matcher matcher) {
		super("CommandSystemVolume", matcher);
		mRecContent = matcher.group();
	}

	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	@Override
	public CommandArguments parser() {
		if (!isItselfCommand()) {
			return null;
		}
		String louder = "1";
		for (Pattern pattern : decrease_volume) {
			if (pattern.matcher(mRecContent).matches()) {
				louder = "0";
				break;
			}
		}
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(louder);
		return args;
	}
}
