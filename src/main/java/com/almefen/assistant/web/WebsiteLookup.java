package com.almefen.assistant.web;

/**
 * Finds the address of a website by the name said for it: a known site whose name the spoken
 * name holds ("百度一下" holds 百度), or a name that is itself an address ("www.example.com").
 */
public class WebsiteLookup {

	private static final String[][] SITES = {
			{ "百度", "http://www.baidu.com" },
			{ "新浪", "http://www.sina.com.cn" },
			{ "搜狐", "http://www.sohu.com" },
			{ "腾讯", "http://www.qq.com" },
			{ "淘宝", "http://www.taobao.com" },
			{ "京东", "http://www.jd.com" },
			{ "优酷", "http://www.youku.com" },
			{ "凤凰", "http://www.ifeng.com" },
	};

	/**
	 * The site's address, or null when the name is no site known.
	 */
	public String findUrl(String name) {
		String lower = name.trim().toLowerCase();
		if (lower.matches("(https?://)?[a-z0-9-]+(\\.[a-z0-9-]+)+(/\\S*)?")) {
			return lower.startsWith("http") ? lower : "http://" + lower;
		}
		for (String[] site : SITES) {
			if (lower.contains(site[0])) {
				return site[1];
			}
		}
		return null;
	}
}
