package com.base.util;

/**
 * Text normalizing for the parsers: Chinese numerals and full-width digits become ASCII digits,
 * so "充五十元话费" reads "充50元话费" and "幺三八" reads "138".
 */
public class TextNormalizer {

	private static final String DIGITS = "零一二三四五六七八九";

	private static int digit(char c) {
		switch (c) {
		case '两':
			return 2;
		case '幺':
			return 1;
		case '〇':
			return 0;
		default:
			return DIGITS.indexOf(c);
		}
	}

	private static int unit(char c) {
		switch (c) {
		case '十':
			return 10;
		case '百':
			return 100;
		case '千':
			return 1000;
		case '万':
			return 10000;
		default:
			return 0;
		}
	}

	/**
	 * A run with units (十, 百, 千, 万) is read as a number ("一百零五" is 105, "十二" is 12); a run of
	 * digits alone is read digit by digit ("一三八" is 138).
	 */
	private static String convert(String run) {
		boolean hasUnit = false;
		for (int i = 0; i < run.length(); i++) {
			hasUnit |= unit(run.charAt(i)) > 0;
		}
		StringBuilder out = new StringBuilder();
		if (!hasUnit) {
			for (int i = 0; i < run.length(); i++) {
				out.append(digit(run.charAt(i)));
			}
			return out.toString();
		}
		long total = 0;
		long section = 0;
		int pending = -1;
		for (int i = 0; i < run.length(); i++) {
			char c = run.charAt(i);
			int u = unit(c);
			if (u == 10000) {
				total = (total + section + Math.max(pending, 0)) * u;
				section = 0;
				pending = -1;
			} else if (u > 0) {
				section += (pending < 0 ? 1 : pending) * u;
				pending = -1;
			} else {
				pending = digit(c);
			}
		}
		return String.valueOf(total + section + Math.max(pending, 0));
	}

	public static String normalizeText(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		int start = -1;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : 0;
			boolean numeral = i < text.length() && (digit(c) >= 0 || unit(c) > 0);
			if (numeral) {
				if (start < 0) {
					start = i;
				}
				continue;
			}
			if (start >= 0) {
				out.append(convert(text.substring(start, i)));
				start = -1;
			}
			if (i < text.length()) {
				out.append(c >= '０' && c <= '９' ? (char) (c - '０' + '0') : c);
			}
		}
		return out.toString();
	}
}
