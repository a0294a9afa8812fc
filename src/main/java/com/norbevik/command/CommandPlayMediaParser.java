package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放: argument 0 is the kind, "0" music or "1" video; 1 the title; 2 the singer; 3 "1" to play
 * at random when no title is named: "我想听周杰伦的稻香" gives 0, 稻香, 周杰伦, 0.
 */
public class CommandPlayMediaParser extends AbstractCommandParser {

	private static final Pattern VIDEO = Pattern.compile(".*(视频|电影).*");
	private static final Pattern SINGER_TITLE = Pattern.compile("(.+?)的(.+)");
	/** Words around the title that are not part of it. */
	private static final String FILLER = "^(一首|一部|一个|个|首|部|歌曲|歌|音乐|音频|视频|电影|点|下)+|(这首歌|这首|吧|好吗|好不好)$";

	private String mType;
	private String mTitle = "";
	private String mSinger = "";

	public CommandPlayMediaParser(Matcher matcher) {
		super("CommandPlayMedia", matcher);
		mType = VIDEO.matcher(matcher.group()).matches() ? "1" : "0";
		String rest = matcher.groupCount() >= 3 && matcher.group(3) != null ? matcher.group(3) : "";
		rest = rest.replaceAll("[。？?！!，,]", "").replaceAll(FILLER, "").trim();
		Matcher m = SINGER_TITLE.matcher(rest);
		if (m.matches()) {
			mSinger = m.group(1);
			mTitle = m.group(2).replaceAll(FILLER, "");
		} else {
			mTitle = rest;
		}
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mType);
		args.addArgument(mTitle);
		args.addArgument(mSinger);
		args.addArgument("".equals(mTitle) ? "1" : "0");
		return args;
	}
}
