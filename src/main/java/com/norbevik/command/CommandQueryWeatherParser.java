package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

/**
 * 天气: argument 0 is the city ("" for where the user is), argument 1 the day, 0 today to 3 the
 * day after the day after tomorrow: "北京明天天气怎么样" gives 北京, 1.
 */
public class CommandQueryWeatherParser extends AbstractCommandParser {

	private static final String[] DAYS = { "大后天", "后天", "明天", "今天" };
	private static final String[] DAY_OFFSETS = { "3", "2", "1", "0" };
	/** Words before the weather that are not a city. */
	private static final String FILLER = "(查询|查看|显示|搜索|告诉我|请问|帮我|我想知道|看看|一下|现在|今天|明天|大后天|后天"
			+ "|今晚|晚上|早上|上午|下午|这里|那里|这边|我们|我这|本地|当地|的|会不会|会|天气|气温|要|出门|外面|是不是)";

	private String mCity;
	private String mDay = "0";

	public CommandQueryWeatherParser(Matcher matcher) {
		super("CommandQueryWeather", matcher);
		String text = matcher.group();
		for (int i = 0; i < DAYS.length; i++) {
			if (text.contains(DAYS[i])) {
				mDay = DAY_OFFSETS[i];
				break;
			}
		}
		// The city is what comes before the weather words, less the fillers.
		String head = text.split("天气|气温|天晴|晴天|下雨|下雪|有雨|有雪|冷|热|多少度|几度|带伞|会不会|会下|天怎样|天好")[0];
		mCity = head.replaceAll(FILLER, "").replaceAll("[，,。？?]", "").trim();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mCity);
		args.addArgument(mDay);
		return args;
	}
}
