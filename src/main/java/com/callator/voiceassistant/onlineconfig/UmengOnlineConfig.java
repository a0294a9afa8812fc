/*
 * Names the keys of the assistant's remotely configured settings and registers each one with a
 * fallback value through a single OnlineConfigurationUtil instance. getOnLineConfigAndProcess only
 * forwards to getOnLineParams. getOnLineParams builds the util from the given Context and makes
 * one loadOnLineConfig call per key, in a fixed order. Each constant holds the exact key string,
 * so renaming a constant changes nothing at runtime. Changing a constant's string value changes
 * which remote setting is read.
 */
package com.callator.voiceassistant.onlineconfig;

import android.content.Context;

import com.callator.base.umeng.OnlineConfigurationUtil;

public class UmengOnlineConfig {

	public static final String UMKEY_IS_OPEN_QIAN_YUN = "is_qianyu_recognise_open";
	/**
	 * 通知栏更新功能
	 */
	public static final String UMKEY_IS_OPEN_NOTIFICATION_UPDATE = "isNoticationUpdate";
	public static final String UMKEY_DOMAIN_ASK = "askUrl";
	public static final String UMKEY_DOMAIN_ADDRESS = "recogniseUrl";
	public static final String UMKEY_DOMAIN_LOGIN_ADDRESS = "loginUrl";
	public static final String UMKEY_UPLOAD_URL = "uploadUrl";
	public static final String UMKEY_OPEN_SERACH_HOTNEWS = "searchHotnews";
	public static final String UMKEY_SERACH_NEWS_KEYWORD = "searchNewsKeyword";
	public static final String UMKEY_SET_LOCAL_TTS = "setLocalTTS";
	// 启动图片名称定制
	public static final String UMKEY_MY_STARTPICNAME_UMENG = "umkey_start_picname";

	// 粉丝QQ交流群
	public static final String UMKEY_FANS_QQ_GROUP = "fans_qq_group";

	/**
	 * Google语音引擎
	 */
	public static final String UMKEY_SET_RECENGINE = "open_google_engine";

	/**
	 * 下载地址
	 */
	public static final String UMKEY_COMMAND_DOWNLOAD_URL = "commandDownloadUrl";
	/**
	 * 搜索引擎
	 */
	public static final String UMKEY_COMMAND_SEARCH_URL = "commandSearchUrl";
	/**
	 * 搜索引擎 图片地址
	 */
	public static final String UMKEY_COMMAND_SEARCH_IMAGE_URL = "commandSearchImageUrl";

	/**
	 * umeng 上设置的升级url
	 */
	public static final String UMENG_COMMON_UPDATE_URL = "common_update_url";

	/**
	 * 版本更新方面控制
	 */
	public static final String UMENG_COMMON_NEW_VERSION_NAME = "newVersionName";

	/**
	 * 可选的语音识别引擎配置
	 */
	public static final String UMKEY_CHOOSE_RECOGNISE = "choose_recognise";

	/**
	 * Paired with UMKEY_CHOOSE_RECOGNISE above: getOnLineParams gives this flag "0" and that key
	 * "1".
	 */
	public static final String UMKEY_IS_CHOOSE_RECOGNISE = "is_choose_recognise";

	public static final String UMKEY_IFLYTEC_DOWNLOAD_URL = "umkey_xunfei";

	public static final String UMKEY_IS_SET_DEFAULT_RECOGNISE_TO_AI = "set_ai_recognise_default";

	public static final String UMKEY_IS_ZYPUSH_OPEN = "is_zypush_open";

	/**
	 * 从umeng处获取一些配置信息
	 * 
	 * @param mContext
	 */
	public static void getOnLineConfigAndProcess(Context mContext) {
		// Only delegates, so the two public entry points behave the same.
		getOnLineParams(mContext);

	}

	/**
	 * 加载在线配置参数
	 * 
	 * @param context
	 */
	public static void getOnLineParams(Context context) {
		// A new util is made on every call and never kept in a field, so repeated calls do not
		// share state through it.
		OnlineConfigurationUtil manager = new OnlineConfigurationUtil(context);

		// Each call passes a key constant and the literal that this file's own comments call the
		// default.
		manager.loadOnLineConfig(UMKEY_UPLOAD_URL,
				"http://uploadvoice.assistant.example:2222/fileupload/upload");
		manager.loadOnLineConfig(
				UMKEY_DOMAIN_ASK,
				"http://zskbaidu.assistant.example:8888/phoneService/baidu/baidu_checkUpDown.action");
		manager.loadOnLineConfig(UMKEY_DOMAIN_ADDRESS,
				"http://registration.assistant.example:8888/");
		manager.loadOnLineConfig(UMKEY_DOMAIN_LOGIN_ADDRESS,
				"http://teach.assistant.example:8080/");
		manager.loadOnLineConfig(UMENG_COMMON_UPDATE_URL,
				"http://down.assistant.example/download/assistant_common.apk");
		manager.loadOnLineConfig(UMENG_COMMON_NEW_VERSION_NAME, "NewVersion");
		manager.loadOnLineConfig(UMKEY_COMMAND_DOWNLOAD_URL,
				"http://m.leidian.com/s?src=home&q=");
		manager.loadOnLineConfig(UMKEY_COMMAND_SEARCH_URL,
				"http://m.so.com/s?q=");
		manager.loadOnLineConfig(UMKEY_COMMAND_SEARCH_IMAGE_URL,
				"http://yicha.cn/union/u.jsp?p=i&site=YOUR_SITE_ID&key=");
		// On/off switches use "off" here, while later keys use "false" and
		// UMKEY_IS_CHOOSE_RECOGNISE uses "0". Code reading a key has to compare against the
		// spelling used for that key.
		manager.loadOnLineConfig(UMKEY_OPEN_SERACH_HOTNEWS,
				"off");
		manager.loadOnLineConfig(UMKEY_SERACH_NEWS_KEYWORD, "");
		manager.loadOnLineConfig(UMKEY_SET_LOCAL_TTS,
				"off"); // 默认不使用本地合成
		manager.loadOnLineConfig(UMKEY_SET_RECENGINE,
				"false"); // 默认关闭RecEngine语音识别引擎
		manager.loadOnLineConfig(UMKEY_IS_CHOOSE_RECOGNISE,
				"0"); // 默认不配置可选的语音识别引擎
		manager.loadOnLineConfig(UMKEY_CHOOSE_RECOGNISE,
				"1");
		manager.loadOnLineConfig(UMKEY_MY_STARTPICNAME_UMENG, ""); // 默认不开启启动图片名称
		// The value packs several groups into one string. Entries are separated by "@@", and each
		// entry is a display label and a group number joined by "||". Any code splitting it
		// depends on both delimiters.
		manager.loadOnLineConfig(
				UMKEY_FANS_QQ_GROUP,
				"小智粉丝会1群-助手交流||10000001@@小智粉丝会2群-助手交流||10000002@@小智粉丝会3群-助手交流||10000003@@小智粉丝会4群-助手交流||10000004@@小智粉丝会5群-锁屏交流||10000005@@小智粉丝会6群-助手交流||10000006@@小智粉丝会7群-助手交流||10000007@@小智粉丝会8群-助手交流||10000008@@小智粉丝会9群-助手交流||10000009@@小智粉丝会10群-助手交流||10000010@@小智粉丝会11群-锁屏交流||10000011@@小智粉丝会12群-锁屏交流||10000012@@小智粉丝会13群-助手交流||10000013@@小智粉丝会14群-助手交流||10000014@@小智粉丝会15群-家庭助手||10000015");
		manager.loadOnLineConfig(UMKEY_IFLYTEC_DOWNLOAD_URL,
				"http://down.assistant.example/download/tts/xunfei_tts.apk");
		manager.loadOnLineConfig(UMKEY_IS_OPEN_NOTIFICATION_UPDATE,
				"off");
		// These three flags default to "false" rather than "off", like UMKEY_SET_RECENGINE above.
		manager.loadOnLineConfig(UMKEY_IS_ZYPUSH_OPEN, "false");
		manager.loadOnLineConfig(UMKEY_IS_SET_DEFAULT_RECOGNISE_TO_AI, "false");
		manager.loadOnLineConfig(UMKEY_IS_OPEN_QIAN_YUN, "false");
	}
}
