/*
 * Joins the tokens of a name into one lowercase string, using the converted pinyin of type 2
 * tokens and the source text of every other token, and returns it in a single-element set.
 */
package com.callator.base.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PinYinUtil {

	public static Set<String> getPinYin(String name) {
		List<HanziToPinyin.Token> plist = HanziToPinyin.getInstance().get(name);
		StringBuilder builder = new StringBuilder();
		if (plist != null && plist.size() > 0) {
			for (HanziToPinyin.Token p : plist) {
				// 类型为2时取转换后的拼音，否则保留原文
				if (2 == p.type) {
					builder.append(p.target);
				} else {
					builder.append(p.source);
				}
			}
		}
		Set<String> pset = new HashSet<String>();
		pset.add(builder.toString().toLowerCase());
		return pset;
	}

}
