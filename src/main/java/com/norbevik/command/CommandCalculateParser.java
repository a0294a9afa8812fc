package com.norbevik.command;

import com.base.command.CommandArguments;
import com.base.util.TextNormalizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算: argument 0 is the expression CommandCalculate evaluates, each number written as a double
 * and the operators as + - * / %: "三加四乘二" gives "3.0+4.0*2.0", "10和3的余" gives "10.0%3.0".
 */
public class CommandCalculateParser extends AbstractCommandParser {

	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
	private static final String[][] OPERATORS = {
		{ "加上", "+" }, { "加", "+" }, { "减去", "-" }, { "减", "-" },
		{ "乘以", "*" }, { "乘上", "*" }, { "乘", "*" }, { "x", "*" }, { "×", "*" },
		{ "除以", "/" }, { "除去", "/" }, { "除", "/" }, { "÷", "/" },
	};
	/** 和 差 积 商 余 of "A和B的和". */
	private static final String RESULT_WORDS = "和差积商余";
	private static final String RESULT_OPERATORS = "+-*/%";

	private String mExpression;

	public CommandCalculateParser(Matcher matcher) {
		super("CommandCalculate", matcher);
		String expression;
		if (matcher.groupCount() == 6) {
			// A和B的和: the operator is the last word.
			String op = String.valueOf(RESULT_OPERATORS.charAt(RESULT_WORDS.indexOf(matcher.group(5))));
			expression = matcher.group(2) + op + matcher.group(4);
		} else {
			expression = matcher.group(2) + matcher.group(3) + matcher.group(8);
		}
		mExpression = toExpression(expression);
	}

	static String toExpression(String text) {
		String expression = TextNormalizer.normalizeText(text);
		for (String[] op : OPERATORS) {
			expression = expression.replace(op[0], op[1]);
		}
		expression = expression.replaceAll("[^0-9.+\\-*/%]", "");
		Matcher m = NUMBER.matcher(expression);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, String.valueOf(Double.parseDouble(m.group())));
		}
		m.appendTail(out);
		return out.toString();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mExpression);
		return args;
	}
}
