package com.callator.smart360.assistant.common;

/**
 * 小智相关的事件名。引擎的结果由BoxListener、AppListener、MediaListener包成以事件名为action的
 * Intent，经ObserverFactory.objectSubject()通知给注册了该事件的观察者。
 * Intent里的"KEY_RESULT"为"KEY_RESULT_SUCC"或"KEY_RESULT_FAIL"，数据放在"KEY_BUNDLE"里。
 */
public class AssiContacts {

	private static final String PREFIX = "com.callator.smart360.assistant.";

	/**
	 * 设备管理
	 */
	public static class BoxAction {
		// 绑定小智
		public static final String RET_ASK_BIND_BOX = PREFIX + "RET_ASK_BIND_BOX";
		// 解绑小智
		public static final String RET_ASK_UNBIND_BOX = PREFIX + "RET_ASK_UNBIND_BOX";
		// 设置小智参数
		public static final String RET_ASK_SET_BOX_PARAM = PREFIX + "RET_ASK_SET_BOX_PARAM";
		// 小助手上线
		public static final String RET_ASK_ASSISTANT_ONLINE = PREFIX + "RET_ASK_ASSISTANT_ONLINE";
		// 小助手下线
		public static final String RET_ASK_ASSISTANT_OFFLINE = PREFIX + "RET_ASK_ASSISTANT_OFFLINE";
		// 获取小智列表
		public static final String RET_ASK_GET_BOX_LIST = PREFIX + "RET_ASK_GET_BOX_LIST";
		// 小智上下线
		public static final String RET_ASK_BOX_ON_OFF_LINE = PREFIX + "RET_ASK_BOX_ON_OFF_LINE";
		// 切换默认小智
		public static final String RET_ASK_SWITCH_DEFAULT_BOX = PREFIX + "RET_ASK_SWITCH_DEFAULT_BOX";
		// 小智版本信息
		public static final String RET_ASK_GET_BOX_VERSION = PREFIX + "RET_ASK_GET_BOX_VERSION";
		// 小智版本过低
		public static final String RET_ASK_BOX_VERSION_LOW = PREFIX + "RET_ASK_BOX_VERSION_LOW";
		// 小智周围的wifi
		public static final String RET_ASK_BOX_AROUND_SSID = PREFIX + "RET_ASK_BOX_AROUND_SSID";
		// 配置小智网络
		public static final String RET_ASK_SET_BOX_WLAN = PREFIX + "RET_ASK_SET_BOX_WLAN";
		// 获取提醒
		public static final String RET_ASK_GET_REMIND_LIST = PREFIX + "RET_ASK_GET_REMIND_LIST";
		// 更新提醒
		public static final String RET_ASK_UPDATE_REMIND = PREFIX + "RET_ASK_UPDATE_REMIND";
		// 删除提醒
		public static final String RET_ASK_DELETE_REMIND = PREFIX + "RET_ASK_DELETE_REMIND";
	}

	/**
	 * 智能家居
	 */
	public static class AppAction {
		// 是否有小智（系统广播）
		public static final String NOTIRY_WHETHER_OF_BOX = PREFIX + "NOTIRY_WHETHER_OF_BOX";
		// 刷新房间（界面之间）
		public static final String REFRESH_SMART_ROOM = PREFIX + "REFRESH_SMART_ROOM";
		// 替换情景任务（界面之间）
		public static final String REPLACE_SCENE_TASK = PREFIX + "REPLACE_SCENE_TASK";
		// 红外设备添加完成（界面之间）
		public static final String RET_ASK_ADD_INFRARED_DEV_SUCC = PREFIX + "RET_ASK_ADD_INFRARED_DEV_SUCC";

		public static final String RET_ASK_QUERY_SMART_ROOM = PREFIX + "RET_ASK_QUERY_SMART_ROOM";
		public static final String RET_ASK_ADD_SMART_ROOM = PREFIX + "RET_ASK_ADD_SMART_ROOM";
		public static final String RET_ASK_DELETE_SMART_ROOM = PREFIX + "RET_ASK_DELETE_SMART_ROOM";
		public static final String RET_ASK_MODIFY_ROOM_NAME = PREFIX + "RET_ASK_MODIFY_ROOM_NAME";
		public static final String RET_ASK_MODIFY_DEVICE_ROOM = PREFIX + "RET_ASK_MODIFY_DEVICE_ROOM";
		public static final String RET_ASK_GET_ROOM_LIST = PREFIX + "RET_ASK_GET_ROOM_LIST";
		public static final String RET_ASK_UPDATE_ROOM = PREFIX + "RET_ASK_UPDATE_ROOM";
		public static final String RET_ASK_UPDATE_DEVICE = PREFIX + "RET_ASK_UPDATE_DEVICE";
		public static final String RET_ASK_GET_DEVICE_LIST = PREFIX + "RET_ASK_GET_DEVICE_LIST";
		public static final String RET_ASK_GET_UNREG_DEVICE = PREFIX + "RET_ASK_GET_UNREG_DEVICE";
		public static final String RET_ASK_GET_DEVICE_CONTROL_CMD = PREFIX + "RET_ASK_GET_DEVICE_CONTROL_CMD";
		public static final String RET_ASK_ADD_SMART_DEVICE = PREFIX + "RET_ASK_ADD_SMART_DEVICE";
		public static final String RET_ASK_DELETE_DEVICE = PREFIX + "RET_ASK_DELETE_DEVICE";
		public static final String RET_ASK_ADD_INFRARED_DEV = PREFIX + "RET_ASK_ADD_INFRARED_DEV";
		public static final String RET_ASK_ADD_RF_DEVICE = PREFIX + "RET_ASK_ADD_RF_DEVICE";
		public static final String RET_ASK_ADD_RED_STAR = PREFIX + "RET_ASK_ADD_RED_STAR";
		public static final String RET_ASK_SET_NORMAL_CHANNEL = PREFIX + "RET_ASK_SET_NORMAL_CHANNEL";
		public static final String RET_ASK_MODIFY_DEVICE_PLUG = PREFIX + "RET_ASK_MODIFY_DEVICE_PLUG";
		public static final String RET_ASK_SET_BRAND_ACCOUNT = PREFIX + "RET_ASK_SET_BRAND_ACCOUNT";
		public static final String RET_ASK_GET_REGED_BRAND_INFO = PREFIX + "RET_ASK_GET_REGED_BRAND_INFO";
		public static final String RET_ASK_GET_SPEC_BRAND_INFO = PREFIX + "RET_ASK_GET_SPEC_BRAND_INFO";
		public static final String RET_ASK_GET_INFRARED_DEV_BRAND = PREFIX + "RET_ASK_GET_INFRARED_DEV_BRAND";
		public static final String RET_ASK_SEARCH_INFRARED_MODEL = PREFIX + "RET_ASK_SEARCH_INFRARED_MODEL";
		public static final String RET_ASK_CONFIRM_INFRARED_MODEL = PREFIX + "RET_ASK_CONFIRM_INFRARED_MODEL";
		public static final String RET_ASK_START_EXACT_MATCH = PREFIX + "RET_ASK_START_EXACT_MATCH";
		public static final String RET_ASK_EXACT_MATCH = PREFIX + "RET_ASK_EXACT_MATCH";
		public static final String RET_ASK_EXACT_MATCH_RESULT = PREFIX + "RET_ASK_EXACT_MATCH_RESULT";
		public static final String RET_ASK_INFRARED_BOX_DOWNLOAD = PREFIX + "RET_ASK_INFRARED_BOX_DOWNLOAD";
		public static final String RET_ASK_INFRARED_CONFIG = PREFIX + "RET_ASK_INFRARED_CONFIG";
		public static final String RET_ASK_KEY_STUDY_RESULT = PREFIX + "RET_ASK_KEY_STUDY_RESULT";
		public static final String RET_ASK_GET_STUDY_RESULT = PREFIX + "RET_ASK_GET_STUDY_RESULT";
		public static final String RET_ASK_CONFIG_STUDY_RESULT = PREFIX + "RET_ASK_CONFIG_STUDY_RESULT";
		public static final String RET_ASK_QUERY_SCENE_MODEL = PREFIX + "RET_ASK_QUERY_SCENE_MODEL";
		public static final String RET_ASK_SET_SCENE_MODEL = PREFIX + "RET_ASK_SET_SCENE_MODEL";
	}

	/**
	 * 音乐
	 */
	public static class MusicAction {
		// 播放控制（播放、暂停、切歌、模式、音量、跳转），"KEY_MUSIC_ACTION"为AssistantServiceAction里的动作
		public static final String RET_ASK_MUSIC_CONTROL = PREFIX + "RET_ASK_MUSIC_CONTROL";
		// 播放状态，已存入MusicParamStore
		public static final String RET_ASK_MUSIC_PLAY_STATE = PREFIX + "RET_ASK_MUSIC_PLAY_STATE";
		// 列表内容变化，"KEY_MUSIC_LIST_TYPE"为列表类型，列表已存入MusicParamStore
		public static final String RET_ASK_MUSIC_LIST = PREFIX + "RET_ASK_MUSIC_LIST";
		// 删除歌曲
		public static final String RET_ASK_MUSIC_DELETE_SONG = PREFIX + "RET_ASK_MUSIC_DELETE_SONG";
		// 添加歌曲
		public static final String RET_ASK_MUSIC_ADD_SONG = PREFIX + "RET_ASK_MUSIC_ADD_SONG";
		// 替换歌曲
		public static final String RET_ASK_MUSIC_REPLACE_SONG = PREFIX + "RET_ASK_MUSIC_REPLACE_SONG";
		// 搜索歌曲
		public static final String RET_ASK_MUSIC_SEARCH_SONG = PREFIX + "RET_ASK_MUSIC_SEARCH_SONG";
		// 搜索专辑
		public static final String RET_ASK_MUSIC_SEARCH_ALBUM = PREFIX + "RET_ASK_MUSIC_SEARCH_ALBUM";
		// 搜索历史
		public static final String RET_ASK_MUSIC_SEARCH_HISTORY = PREFIX + "RET_ASK_MUSIC_SEARCH_HISTORY";
		// 清除搜索历史
		public static final String RET_ASK_MUSIC_CLEAR_SEARCH_HISTORY = PREFIX + "RET_ASK_MUSIC_CLEAR_SEARCH_HISTORY";
	}
}
