package com.almefen.common.config;

/**
 * The older screens' online settings (UmengActivity reads them from the online config into these
 * fields), with their defaults and the preference keys they are kept under.
 */
public class LocationSuffixes {
	public static String uploadUrl = "";
	public static String askUrl = "";
	public static String recogniseUrl = "";
	public static String loginUrl = "";
	public static String updateUrl = "";
	public static String newVersionName = "";
	public static String commandDownloadUrl = "";
	public static String commandSearchUrl = "";
	public static String commandSearchImageUrl = "";
	public static String searchHotnewsUrl = "";
	public static String newsKeywords = "";
	public static String localTtsSwitch = "off";
	public static String openGoogleEngine = "false";
	public static String chooseRecogniseMode = "";
	public static String chooseRecognise = "0";
	public static String savedEngineKey = "PKEY_SAVED_RECOGNISE_ENGINE";
	public static String usedKeywordsKey = "PKEY_USED_KEYWORDS";
}
