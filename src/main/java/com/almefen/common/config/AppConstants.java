package com.almefen.common.config;

/**
 * The assistant's fixed settings.
 */
public class AppConstants {

	/** The assistant's server (weather forecasts). */
	public static final String SERVER_URL = "http://weather.assistant.example/";

	/** City names of three or more characters that are whole: no 市 or 县 to drop from them. */
	public static final String[] FULL_CITY_NAMES = { "乌鲁木齐", "呼和浩特", "石家庄", "哈尔滨", "齐齐哈尔", "连云港",
			"张家口", "秦皇岛", "攀枝花", "景德镇", "马鞍山" };
}
