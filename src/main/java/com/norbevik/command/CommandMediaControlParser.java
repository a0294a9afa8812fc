package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放控制: argument 0 is the code CommandMediaControl reads: 0 exit, 1 pause, 2 resume,
 * 3 previous, 4 next, 5 another song.
 */
public class CommandMediaControlParser extends AbstractCommandParser {

	private static final Pattern PREVIOUS = Pattern.compile(".*(上|前)(一首歌|首歌|一[个首曲]|首音乐|个歌).*");
	private static final Pattern NEXT = Pattern.compile(".*(下|后)(一首歌|首歌|一[个首曲]|首音乐|个歌).*");
	private static final Pattern OTHER = Pattern.compile(".*换(另外|别|)(一首歌|首歌|一个|个歌|的歌).*");
	private static final Pattern EXIT = Pattern.compile(".*(关闭|退出).*");
	private static final Pattern PAUSE = Pattern.compile(".*停.*");

	private String mRecContent;

	public CommandMediaControlParser(Matcher matcher) {
		super("CommandMediaControl", matcher);
		mRecContent = matcher.group();
	}

	@Override
	public CommandArguments parser() {
		String code;
		if (PREVIOUS.matcher(mRecContent).matches()) {
			code = "3";
		} else if (NEXT.matcher(mRecContent).matches()) {
			code = "4";
		} else if (OTHER.matcher(mRecContent).matches()) {
			code = "5";
		} else if (EXIT.matcher(mRecContent).matches()) {
			code = "0";
		} else if (PAUSE.matcher(mRecContent).matches()) {
			code = "1";
		} else {
			// 开始, 启动, 继续
			code = "2";
		}
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(code);
		return args;
	}
}
