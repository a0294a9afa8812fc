/*
 * isNull returns true for null or "", but false for whitespace such as " ".
 */
package com.callator.voiceassistant.map.util;

/**
 * 此工具类中封装一些变量的操作，如判断null或者是""的状况
 */
public class ValuesUtil {

	/**
	 * 判断一个字符串是不是为null或者为""，两种情况有一种都返回true，没有返回false
	 */
	public static boolean isNull(String s) {
		boolean isNull = false;
		if (s == null || "".equals(s)) {
			isNull = true;
		}
		return isNull;
	}

}
