/*
 * Defers argument extraction and parsing to the superclass unchanged, giving the base behaviour
 * under the name CommandMultiParser.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandMultiParser extends AbstractCommandParser {

	public CommandMultiParser(String expression) {
		super("CommandMultiParser", expression);
	}

	public CommandMultiParser(Matcher matcher) {
		super("CommandMultiParser", matcher);
	}

	@Override
	protected void extractParamsByExpression(Matcher matcher) {
		super.extractParamsByExpression(matcher);
	}

	@Override
	public CommandArguments parser() {
		return super.parser();
	}
}
