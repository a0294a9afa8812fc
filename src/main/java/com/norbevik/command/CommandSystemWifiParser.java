/*
 * Turns a recognized utterance into a wifi on or off command. The constructor keeps the whole
 * matched text. parser() tries the open patterns first, then the close patterns, and returns a
 * "CommandSystemWifi" command whose single argument is "1" for open or "0" for close. It returns
 * null when no pattern matches. The exclusion patterns are handed to the base class through
 * getExceptPatterns.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSystemWifiParser extends AbstractCommandParser {
	
	private static final String OPEN_WIFI = "1";
	private static final String CLOSE_WIFI = "0";
	
	private static final Pattern[] open_wifi_pattern = {
		Pattern.compile("(.*)打开(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)开启(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)启动(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)打开(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)开启(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)启动(.*)", Pattern.CASE_INSENSITIVE)
	};
	
	private static final Pattern[] close_wifi_pattern = {
		Pattern.compile("(.*)关闭(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)关掉(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)关上(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关闭(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关掉(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关上(.*)", Pattern.CASE_INSENSITIVE)
	};
	
	/**
	 * patterns and pattersMapping are parallel arrays: group i yields pattersMapping[i], so their
	 * order must stay in step. Open is tested before close, so text matching both gives "1".
	 */
	private static Pattern[][] patterns = {open_wifi_pattern, close_wifi_pattern};
	private static String[] pattersMapping = {OPEN_WIFI, CLOSE_WIFI};
	
	private String mRecContent;
	
	// 排除词
	private Pattern[] exceptionPattern = {
		Pattern.compile("(.*)(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?")
	};
	/**
	 * Supplies the exclusion patterns to the base class.
	 */
	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	public CommandSystemWifiParser(Matcher matcher) {
		super("CommandSystemWifi", matcher);
		// group() with no argument is the whole text of the matcher's last match, so the matcher
		// must already have matched or this throws IllegalStateException.
		mRecContent = matcher.group();
	}
	
	@Override
	public CommandArguments parser() {
		for (int i = 0; i < patterns.length; i++) {
			Pattern[] pattern = patterns[i];
			for (int j = 0; j < pattern.length; j++) {
				Matcher matcher = pattern[j].matcher(mRecContent);
				// matches() must cover the whole text, which is why each pattern is wrapped in
				// (.*). With CASE_INSENSITIVE, "请打开WiFi" matches the first open pattern and yields
				// argument "1".
				if (matcher.matches()) {
					CommandArguments params = new CommandArguments();
					params.commandName = "CommandSystemWifi";
					params.addArgument(pattersMapping[i]);
					return params;
				}
			}
		}
		return null;
	}

}
