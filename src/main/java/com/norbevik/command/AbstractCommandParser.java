package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the parsers. CommandParserFactory builds a parser with the Matcher of the pattern that
 * accepted the sentence; the parser keeps the sentence and the parameters taken from the
 * Matcher's groups, and parser() turns them into the CommandArguments of its command.
 */
public abstract class AbstractCommandParser {

	private String mCommandName;
	private String mText;
	private boolean mIsGroupsAsParams;
	private ArrayList<String> mParams = new ArrayList<String>();

	/**
	 * A parser for a text that no pattern matched: it has no parameters.
	 */
	public AbstractCommandParser(String commandName, String text) {
		mCommandName = commandName;
		mText = text;
	}

	public AbstractCommandParser(String commandName, Matcher matcher) {
		this(commandName, matcher, true);
	}

	/**
	 * isGroupsAsParams true takes every group of the matcher as a parameter, in order; false
	 * leaves the parameters to the subclass's extractParamsByExpression.
	 */
	public AbstractCommandParser(String commandName, Matcher matcher, boolean isGroupsAsParams) {
		mCommandName = commandName;
		mText = matcher.group();
		mIsGroupsAsParams = isGroupsAsParams;
		extractParamsByExpression(matcher);
	}

	public String getCommandName() {
		return mCommandName;
	}

	/**
	 * The command's arguments: by default the command name and the parameters, or null when the
	 * sentence is not this command after all.
	 */
	public CommandArguments parser() {
		if (!isItselfCommand()) {
			return null;
		}
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		for (String param : mParams) {
			args.addArgument(param);
		}
		return args;
	}

	/**
	 * The next turn of this command's conversation, for a text that its patterns do not match;
	 * null when the command has none.
	 */
	public CommandArguments getNextConversation(String text, String id) {
		return null;
	}

	protected void extractParamsByExpression(Matcher matcher) {
		mParams.clear();
		if (mIsGroupsAsParams) {
			for (int i = 1; i <= matcher.groupCount(); i++) {
				setParams(i - 1, matcher.group(i));
			}
		}
	}

	protected void setParams(int index, String value) {
		while (mParams.size() <= index) {
			mParams.add(null);
		}
		mParams.set(index, value);
	}

	/**
	 * Null when the parameter was not set.
	 */
	protected String getParams(int index) {
		return index < mParams.size() ? mParams.get(index) : null;
	}

	/**
	 * Patterns of sentences that only look like this command (a denial, a song title ...).
	 */
	protected Pattern[] getExceptPatterns() {
		return null;
	}

	/**
	 * The words parameter index may be, or null when any word will do.
	 */
	protected HashMap<String, Integer> getValidWords(int index) {
		return null;
	}

	/**
	 * Words parameter index must not contain, or null when there are none.
	 */
	protected HashMap<String, Integer> getStopWords(int index) {
		return null;
	}

	/**
	 * Puts each word into map under type (the parameter index that getValidWords or getStopWords
	 * answers with the map).
	 */
	protected static void initCheckWords(int type, HashMap<String, Integer> map, String[] words) {
		for (String word : words) {
			map.put(word, type);
		}
	}

	/**
	 * False when the sentence matches one of the except patterns, when a parameter is not one of
	 * its valid words, or when it contains one of its stop words.
	 */
	protected boolean isItselfCommand() {
		Pattern[] except = getExceptPatterns();
		if (except != null && mText != null) {
			for (Pattern pattern : except) {
				if (pattern.matcher(mText).matches()) {
					return false;
				}
			}
		}
		for (int i = 0; i < mParams.size(); i++) {
			String param = mParams.get(i) == null ? "" : mParams.get(i);
			HashMap<String, Integer> valid = getValidWords(i);
			if (valid != null && !valid.containsKey(param)) {
				return false;
			}
			HashMap<String, Integer> stop = getStopWords(i);
			if (stop != null) {
				for (String word : stop.keySet()) {
					if (param.contains(word)) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
