package com.callator.smart360.util;

/**
 * 字符串与十六进制字符串的转换(UTF-8字节，大写)。
 */
public class HexUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 例如"ab"转为"6162"
	 */
	public static String str2HexStr(String str) {
		byte[] bs;
		try {
			bs = str.getBytes("UTF-8");
		} catch (Exception e) {
			bs = str.getBytes();
		}
		StringBuilder sb = new StringBuilder(bs.length * 2);
		for (int i = 0; i < bs.length; i++) {
			sb.append(HEX[(bs[i] >> 4) & 0x0f]);
			sb.append(HEX[bs[i] & 0x0f]);
		}
		return sb.toString();
	}
}
