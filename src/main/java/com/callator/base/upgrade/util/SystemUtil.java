package com.callator.base.upgrade.util;

public class SystemUtil {

	/**
	 * The number the text holds, or defValue when it holds none.
	 */
	public static int toInt(String text, int defValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
