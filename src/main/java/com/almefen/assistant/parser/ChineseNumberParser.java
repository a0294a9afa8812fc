package com.almefen.assistant.parser;

/**
 * Reads the number that a spoken text ends with (its last run of digits and Chinese numerals, so
 * "我想知道12" gives 12): digits in a row (12, 一二), or with units (二十三, 一百零五, 两万).
 */
public class ChineseNumberParser {

	private static final String DIGITS = "零一二三四五六七八九";
	private static final String NUMBER_CHARS = "0123456789" + DIGITS + "两十百千万";

	/** @throws NumberFormatException when the text ends with no number. */
	public static int parse(String text) {
		int end = text.length();
		while (end > 0 && NUMBER_CHARS.indexOf(text.charAt(end - 1)) < 0) {
			end--;
		}
		int start = end;
		while (start > 0 && NUMBER_CHARS.indexOf(text.charAt(start - 1)) >= 0) {
			start--;
		}
		if (start == end) {
			throw new NumberFormatException("no number in " + text);
		}
		int result = 0, section = 0, number = 0;
		for (char c : text.substring(start, end).toCharArray()) {
			int digit = c >= '0' && c <= '9' ? c - '0' : c == '两' ? 2 : DIGITS.indexOf(c);
			if (digit >= 0) {
				number = number * 10 + digit;
			} else if (c == '万') {
				result += (section + number) * 10000;
				section = 0;
				number = 0;
			} else {
				int unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
				section += (number == 0 && unit == 10 ? 1 : number) * unit;
				number = 0;
			}
		}
		return result + section + number;
	}
}
