/*
 * Maps a sentence about screen brightness to "1" for brighter or "0" for darker. parser first lets
 * isItselfCommand reject the sentence. It then tries every increase pattern before any decrease
 * pattern against the whole matched text, and returns null when none matches.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置屏幕亮度的解析类
 * 
 */

public class CommandSystemScreenBrightnessParser extends AbstractCommandParser {

	private String mRecContent;

	// 增加屏幕亮度指令识别模式
	private static final Pattern increase_screen_brightness[] = {
			// 调亮屏幕
			Pattern.compile("(.*)调亮屏幕(.*)"),
			Pattern.compile("(.*)提高屏幕亮度(.*)"),
			Pattern.compile("(.*)屏幕变亮(.*)"),
			Pattern.compile("(.*屏幕亮度)((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|(调到最大)|(调到最高))(.*)"),
			Pattern.compile("(.*)((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|(调到最大)|(调到最高))(屏幕亮度.*)")

	};

	// 降低屏幕亮度指令识别模式
	private static final Pattern decrease_screen_brightness[] = {
			// 调暗屏幕
			Pattern.compile("(.*)调暗屏幕(.*)"),
			Pattern.compile("(.*)降低屏幕亮度(.*)"),
			Pattern.compile("(.*)屏幕变暗(.*)"),
			Pattern.compile("(.*屏幕亮度)((降低)|(调小)|(调低)|(条小)|(条低)|(调到最低)|(调到最小))(.*)"),
			Pattern.compile("(.*)((降低)|(调小)|(调低)|(条小)|(条低)|(调到最低)|(调到最小))(屏幕亮度.*)") };

	// 指令识别模式组
	private static Pattern patterns[][] = { increase_screen_brightness,
			decrease_screen_brightness };

	// 屏幕亮度增加降低映射
	private static final String INCREASE_SCREEN_BRIGHTNESS = "1";
	/**
	 * pattersMapping[i] is the result for patterns[i], so both arrays must stay in the same order.
	 */
	private static final String DECREASE_SCREEN_BRIGHTNESS = "0";
	// 指令模式映射
	private static String pattersMapping[] = { INCREASE_SCREEN_BRIGHTNESS,
			DECREASE_SCREEN_BRIGHTNESS };

	private Pattern exceptionPattern[] = { Pattern
			.compile("(.*)(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?"), };

	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	public CommandSystemScreenBrightnessParser(Matcher m) {
		super("CommandSystemScreenBrightness", m);
		mRecContent = m.group();
	}

	@Override
	public CommandArguments parser() {
		if (!isItselfCommand()) {
			return null;
		}
		// Increase patterns come first, so a sentence holding both an increase and a decrease
		// phrase yields "1".
		for (int i = 0; i < patterns.length; i++) {
			Pattern[] p = patterns[i];
			for (int k = 0; k < p.length; k++) {
				// The split patterns accept the verb either after or before 屏幕亮度, including forms
				// written with 条 in place of 调. For example, 屏幕亮度调到最大 matches the fourth increase
				// pattern and yields "1", while 调低屏幕亮度 matches the fifth decrease pattern and
				// yields "0".
				Matcher m = p[k].matcher(mRecContent);
				if (m.matches()) {
					CommandArguments argu = new CommandArguments();
					argu.commandName = "CommandSystemScreenBrightness";
					argu.addArgument(pattersMapping[i]);
					return argu;
				}
			}
		}
		return null;
	}
}
