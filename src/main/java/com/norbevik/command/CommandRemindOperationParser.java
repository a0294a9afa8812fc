/*
 * Sorts a reminder command into an action (open, close or show) and a reminder type (weather,
 * holiday or normal). The Matcher constructor stores the whole match, and parser() tests it
 * against three patterns in turn. The first pattern that matches fully sets both values, which are
 * emitted as decimal strings, action first. When no pattern matches, the base class result is
 * returned instead.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandRemindOperationParser extends AbstractCommandParser {
	
	public static String COMMAND_NAME_REMIND_OPERATION = "CommandRemindOperation";
	public static int ACTION_CLOSE = 0;
	public static int ACTION_OPEN = 1;
	public static int ACTION_SHOW = 2;
	
	public static int NORMAO_REMIND = 0;
	public static int WEATHER_REMIND = 1;
	public static int HOLIDAY_REMIND = 2;
	 
	/**
	 * The order is needed: any text that matches the first or second pattern also matches the
	 * third, so the specific types must be tried first.
	 */
	private Pattern[] patterns= {
			Pattern.compile(".*?(\u6253\u5f00|\u5f00|\u5f00\u542f|\u5f00\u4e0a|\u542f\u52a8|\u5173\u95ed|\u5173|\u505c|\u505c\u6b62|\u64a4\u9500|\u5220|\u5220\u9664|\u53d6\u6d88|\u6e05\u7a7a|\u6e05\u9664|\u6e05\u6389|\u5220\u9664|\u5220\u6389).*(\u5929\u6c14|\u6c14\u6e29|\u6c14\u5019|\u6e29\u5ea6)(\u63d0\u9192|\u5907\u5fd8|\u5907\u5fd8|\u88ab\u7f51|\u522b\u5fd8).*"),
			Pattern.compile(".*?(\u6253\u5f00|\u5f00|\u5f00\u542f|\u5f00\u4e0a|\u542f\u52a8|\u5173\u95ed|\u5173|\u505c|\u505c\u6b62|\u64a4\u9500|\u5220|\u5220\u9664|\u53d6\u6d88|\u6e05\u7a7a|\u6e05\u9664|\u6e05\u6389|\u5220\u9664|\u5220\u6389).*(\u8282\u65e5|\u8282\u5047\u65e5)(\u63d0\u9192|\u5907\u5fd8|\u5907\u5fd8|\u88ab\u7f51|\u522b\u5fd8).*"),
			Pattern.compile(".*?(\u6253\u5f00|\u5f00|\u5f00\u542f|\u5f00\u4e0a|\u542f\u52a8|\u67e5\u8be2|\u7ba1\u7406|\u5173\u95ed|\u5173|\u505c|\u505c\u6b62|\u64a4\u9500|\u5220|\u5220\u9664|\u53d6\u6d88|\u6e05\u7a7a|\u6e05\u9664|\u6e05\u6389|\u5220\u9664|\u5220\u6389).*(\u63d0\u9192|\u5907\u5fd8|\u5b89\u6392|\u5907\u5fd8|\u88ab\u7f51|\u522b\u5fd8).*")
	};

	// 索引0-2分别对应 patterns 中的天气提醒、节日提醒、普通提醒
	private int[] mappingOperation = {
			WEATHER_REMIND, 
			HOLIDAY_REMIND,
			NORMAO_REMIND
			};
	
	
	/**
	 * Only the Matcher constructor sets this, so parser() depends on that constructor having been
	 * used.
	 */
	private String matchContent;
	public CommandRemindOperationParser(String matchedText) {
		super(COMMAND_NAME_REMIND_OPERATION, matchedText);
	}

	public CommandRemindOperationParser(Matcher matcher) {
		super(COMMAND_NAME_REMIND_OPERATION,matcher);
		matchContent = matcher.group();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args=null;
		for(int index=0;index < patterns.length;index++){
			Pattern pattern = patterns[index];
			Matcher matcher = pattern.matcher(matchContent);
			if(matcher.matches()){
				String oper = matcher.group(1);
				// Group-1 keywords that are in neither the show set nor the open set fall through
				// to this close default.
				int action = ACTION_CLOSE;
				if("\u67e5\u770b".equals(oper)
						|| "\u67e5\u8be2".equals(oper)
						|| "\u7ba1\u7406".equals(oper)){
					action = ACTION_SHOW;
				} else if("\u6253\u5f00".equals(oper)
						|| "\u5f00".equals(oper)
						|| "\u5f00\u542f".equals(oper)
						|| "\u5f00\u4e0a".equals(oper)
						|| "\u542f\u52a8".equals(oper)){
					action = ACTION_OPEN;
				}
				args = new CommandArguments();
				args.content = matchContent;
				args.commandName = COMMAND_NAME_REMIND_OPERATION;
				args.addArgument(new StringBuilder().append(action).toString());
				// The pattern index selects the type, so a match on index 1 with an open keyword
				// yields the arguments "1" and "2".
				args.addArgument(new StringBuilder().append(mappingOperation[index]).toString());
				return args;
			}
		}
		args = super.parser();
		return args;
	}
}
