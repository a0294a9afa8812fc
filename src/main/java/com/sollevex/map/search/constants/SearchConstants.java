package com.sollevex.map.search.constants;

/**
 * The item picker's lists, by parameter type: 0 price, 1 brand, 2 star level (row n is n + 1 stars).
 */
public class SearchConstants {
	public static final String[][] CATEGORIES = {
			{ "不限", "150元以下", "150-300元", "300-600元", "600元以上" },
			{ "如家", "汉庭", "7天", "锦江之星", "希尔顿", "香格里拉" },
			{ "不限", "二星级", "三星级", "四星级", "五星级" } };
}
