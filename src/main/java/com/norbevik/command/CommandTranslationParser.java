package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 翻译: argument 0 is the text to translate, argument 1 the language asked for ("" when the
 * sentence names none): "把你好翻译成英语" gives 你好, 英语; "谢谢用日本话怎么说" gives 谢谢, 日语.
 */
public class CommandTranslationParser extends AbstractCommandParser {

	/** A spoken name of a language, then the name the translation takes. */
	private static final String[][] LANGUAGES = {
		{ "英语|英文|英国话|英国的话|英国语|英国的语言|英", "英语" },
		{ "法语|法文|法国话|法国的话|法国语|法国的语言|法", "法语" },
		{ "德语|德文|德国话|德国的话|德国语|德国的语言|德", "德语" },
		{ "韩语|韩文|韩国话|韩国的话|韩国语|韩国的语言|朝鲜话|朝鲜语|朝鲜的话|韩", "韩语" },
		{ "日语|日文|日本话|日本语", "日语" },
		{ "意大利语|意大利话", "意大利语" },
		{ "西班牙语|西班牙话", "西班牙语" },
		{ "繁体", "繁体" },
		{ "中文|汉语|普通话", "中文" },
	};

	/** The text to translate is group 1 of the first of these that matches. */
	private static final Pattern[] CONTENT = {
		Pattern.compile(".*?把(.+?)(翻译|发艺|反义|转|用).*"),
		Pattern.compile("(.+?)[用的](英|法|德|韩|繁体|日本|朝鲜|意大利|西班牙).*"),
		Pattern.compile("(.+?)(翻译|转)[成为].*"),
		Pattern.compile(".*?翻译(一下)?(.+)"),
	};

	private String mContent = "";
	private String mLanguage = "";

	public CommandTranslationParser(Matcher matcher) {
		super("CommandTranslation", matcher);
		String text = matcher.group().replaceAll("[。？?！!]", "");
		for (int i = 0; i < CONTENT.length; i++) {
			Matcher m = CONTENT[i].matcher(text);
			if (m.matches()) {
				mContent = i == CONTENT.length - 1 ? m.group(2) : m.group(1);
				break;
			}
		}
		// The language is looked for after the text to translate.
		String rest = text.substring(text.indexOf(mContent) + mContent.length());
		for (String[] language : LANGUAGES) {
			if (Pattern.compile("(" + language[0] + ")").matcher(rest).find()) {
				mLanguage = language[1];
				break;
			}
		}
		if (!"".equals(mLanguage)) {
			mContent = mContent.replaceAll("(成|为)$", "");
		}
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mContent.trim());
		args.addArgument(mLanguage);
		return args;
	}
}
