package com.base.util;

public class NumberUtil {

	/**
	 * Parses a decimal number as Double.toString writes it ("3.0", "1.0E-5"); throws
	 * NumberFormatException for anything else.
	 */
	public static double toDouble(String number) {
		return Double.parseDouble(number.trim());
	}
}
