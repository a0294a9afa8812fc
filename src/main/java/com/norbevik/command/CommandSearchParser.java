/*
 * Turns a recognized spoken sentence into a web search request. parser stops early when
 * isItselfCommand refuses the sentence. Otherwise it rewrites misheard engine names and then tries
 * three pattern groups in turn: verb phrases such as 搜索, phrases of the form engine plus 一下, and
 * bare engine names. The first group that matches decides the query and the engine. The query text
 * and engine are kept in instance fields and returned as two arguments, information first and
 * engine second.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Class: CommandSearchParser <br>
 * Description: 搜索解析类 <br>
 */
public class CommandSearchParser extends AbstractCommandParser {

	// 搜索的信息
	private String mInformation = "";
	// 搜索引擎
	private String mSearchEngine;
	/**
	 * Holds the engine found by a bare-name match. It becomes the result engine when a query
	 * follows it, or becomes the query itself when another engine was named earlier.
	 */
	private String mDefaultEngine = "";
	// 搜索引擎错误识别
	private String searchEnginesMayBeWrong[] = { "百度", "白读", "白度", "google",
			"谷歌", "搜搜", "soso", "雅虎", "yahoo", "氩弧", "鸭虎", "淘宝", "taobao" };
	// 正确名称
	private String searchEnginesRight[] = { "百度", "百度", "百度", "谷歌", "谷歌",
			"搜搜", "搜搜", "雅虎", "雅虎", "雅虎", "雅虎", "淘宝", "淘宝" };
	// 除外模式
	private Pattern exceptionPattern[] = {
			Pattern.compile("(不想|不需要|除非|不要|放屁|乱说|听|播放|唱)(.*)?"),
			Pattern.compile(".*((千百度)|(机票)|(时刻表)|(火车票)|(高铁)|(股票)|(菜谱)|(新闻)).*") };

	// 普通的搜索识别模式
	private Pattern commonSearchPattern[] = {
			// 搜索信息
			Pattern.compile("(.*)(搜索一下吧?)(.*)?"),
			Pattern.compile("(.*)(寻找一下吧?)(.*)?"),
			Pattern.compile("(.*)(查找一下吧?)(.*)?"),
			Pattern.compile("(.*)(检索一下吧?)(.*)?"),
			Pattern.compile("(.*)(搜索吧?)(.*)?"),
			Pattern.compile("(.*)(寻找吧?)(.*)?"),
			Pattern.compile("(.*)(查找吧?)(.*)?"),
			Pattern.compile("(.*)(检索吧?)(.*)?"),

			Pattern.compile("(.*)(找一下吧?)(.*)"),
			Pattern.compile("(.*)(搜一下吧?)(.*)"),
			Pattern.compile("(.*)(查一下吧?)(.*)"),
			Pattern.compile("(.*)(寻一下吧?)(.*)") };

	/**
	 * Tried only when no verb pattern matched. Group 2 holds the engine plus 一下, and the engine is
	 * read from it.
	 */
	private Pattern newSearchPattern[] = {
			Pattern.compile("(.*)(百度一下吧?)(.*)"),
			Pattern.compile("(.*)(谷歌一下吧?)(.*)"),
			Pattern.compile("(.*)(搜搜一下吧?)(.*)"),
			Pattern.compile("(.*)(雅虎一下吧?)(.*)"),Pattern.compile("(.*)(淘宝一下吧?)(.*)")

	};

	/**
	 * Last resort for a sentence that merely contains an engine name. The first listed name found
	 * wins, so 百度 is tried before 谷歌.
	 */
	private Pattern engineNamePattern[] = {
			Pattern.compile("(.*)(百度)(.*)"), Pattern.compile("(.*)(谷歌)(.*)"),
			Pattern.compile("(.*)(搜搜)(.*)"), Pattern.compile("(.*)(雅虎)(.*)"),
			Pattern.compile("(.*)(淘宝)(.*)") };

	// 识别语音
	private String mRecContent;

	@Override
	protected Pattern[] getExceptPatterns() {
		return exceptionPattern;
	}

	public CommandSearchParser(String matchedText) {
		super("CommandSearch", matchedText);
	}

	public CommandSearchParser(Matcher m) {
		super("CommandSearch", m);
		mRecContent = m.group();
	}

	/**
	 * Fields are not reset between calls, so a second call starts from the already corrected
	 * mRecContent and the earlier results.
	 */
	@Override
	public CommandArguments parser() {

		// 如果语句不合法，则直接返回
		if (!isItselfCommand()) {
			return null;
		}

		// Pairs the two arrays by index: entry i of searchEnginesMayBeWrong is replaced by entry i
		// of searchEnginesRight, so both must keep the same length and order. For example, 白读
		// becomes 百度 and yahoo becomes 雅虎. Matching is case-sensitive.
		for (int i = 0; i < searchEnginesMayBeWrong.length; i++) {
			mRecContent = mRecContent.replace(searchEnginesMayBeWrong[i],
					searchEnginesRight[i]);
		}
		// 句子合法
		CommandArguments argu = new CommandArguments();

		// 是否已经找到相应的模式
		boolean found = false;
		// Group 1 is the text before the verb and group 3 the query after it. The 一下 forms come
		// first so that 搜索一下天气 gives the query 天气 rather than 一下天气. For example, 百度搜索天气 yields
		// engine 百度 and information 天气.
		for (int i = 0; i < commonSearchPattern.length && !found; i++) {
			// 搜索信息
			Matcher m1 = commonSearchPattern[i].matcher(mRecContent);
			if (m1.matches()) {
				String name = m1.group(1);
				String query = m1.group(3);
				for (int j = 0; j < searchEnginesRight.length; j++) {
					if (name != null && name.contains(searchEnginesRight[j])) {
						mSearchEngine = searchEnginesRight[j];
						break;
					}
				}
				if (query != null) {
					mInformation = query;

				}
				found = true;
			}
		}

		// An engine named before the phrase replaces the one inside it, so 谷歌百度一下天气 yields engine
		// 谷歌.
		for (int i = 0; i < newSearchPattern.length && !found; i++) {
			// 搜索信息
			Matcher m1 = newSearchPattern[i].matcher(mRecContent);
			if (m1.matches()) {
				String aheadName = m1.group(1);
				String name = m1.group(2);
				String query = m1.group(3);
				for (int j = 0; j < searchEnginesRight.length; j++) {
					if (name != null && name.contains(searchEnginesRight[j])) {
						mSearchEngine = searchEnginesRight[j];
						break;
					}
				}

				for (int j = 0; j < searchEnginesRight.length
						&& aheadName != null; j++) {
					if (aheadName
							.contains(searchEnginesRight[j])) {
						mSearchEngine = searchEnginesRight[j];
						break;
					}
				}
				if (query != null) {
					mInformation = query;
				}
				found = true;
			}

		}

		for (int i = 0; i < engineNamePattern.length && !found; i++) {
			// 检索引擎名称
			Matcher m1 = engineNamePattern[i].matcher(mRecContent);
			if (m1.matches()) {
				String aheadName = m1.group(1);
				String name = m1.group(2);
				String query = m1.group(3);
				for (int j = 0; j < searchEnginesRight.length; j++) {
					if (name.contains(searchEnginesRight[j])) {
						mDefaultEngine = searchEnginesRight[j];
						break;
					}
				}
				for (int j = 0; j < searchEnginesRight.length
						&& aheadName != null; j++) {
					if (aheadName
							.contains(searchEnginesRight[j])) {
						mSearchEngine = searchEnginesRight[j];
						break;
					}
				}
				if (query != null&&!query.equals("")) {
					mInformation = query;
				}
				// With no query, an earlier engine name turns the bare name into the query: 谷歌百度
				// gives engine 谷歌 and information 百度. With a query, the bare name becomes the
				// engine: 百度天气 gives 百度 and 天气. On a first call, 打开百度 leaves the information empty
				// and the engine null.
				if (mInformation.equals("")) {
					if (mSearchEngine != null) {
						mInformation = mDefaultEngine;
					}
				} else {
					mSearchEngine = mDefaultEngine;
					mInformation = query;
				}
				break;
			}
		}
		// The engine argument is null when no name was recognized, because mSearchEngine has no
		// initial value.
		argu.commandName = "CommandSearch";
		argu.addArgument(mInformation);
		argu.addArgument(mSearchEngine);
		return argu;
	}

}
