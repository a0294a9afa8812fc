package com.callator.base.common.utl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnCodingUtil {

	/**
	 * The text URL-encoded as UTF-8, to be appended to a query; "" for null.
	 */
	public static String getUtfString(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
