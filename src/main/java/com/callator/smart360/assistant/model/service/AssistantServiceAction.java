/*
 * Plain int action codes for the assistant service. The two voice box engine codes are 1 and 2.
 * The other groups share a leading hex digit: device management uses 0x10xx, smart home and scene
 * mode use 0x20xx, and music uses 0x30xx. Values are written as hex but numbered like decimals, so
 * 0x1009 (4105) is followed by 0x1010 (4112), leaving a gap of six. Every value across all groups
 * is distinct, and a new constant must take an unused value in its group's range.
 */
package com.callator.smart360.assistant.model.service;

/**
 * Declaration order does not follow value order. For example, ACTION_DEVICEMGR_GET_BOX_LIST
 * (0x1006) is declared before 0x1005, and the scene mode block reuses the smart home range
 * (0x2003, 0x2033, 0x2034). Check the whole class for clashes, not just the neighbouring lines.
 * For the non-engine codes, value >> 12 gives the group digit; e.g. 0x2013 >> 12 == 2.
 */
public class AssistantServiceAction {


    /************ 语音盒子相关Action START *****************/
    /**
     * 创建语音盒子引擎
     */
    public static final int ACTION_BOX_INIT_ENGINE = 1;

    /**
     * 销毁语音盒子引擎
     */
    public static final int ACTION_BOX_DESTROY_ENGINE = 2;
    /************ 语音盒子相关Action END *****************/

    /************ 设备管理相关Action START *****************/

    /**
     * 绑定语音盒子ACTION
     */
    public static final int ACTION_DEVICEMGR_BIND_BOX = 0x1001;

    /**
     * 解绑语音盒子ACTION
     */
    public static final int ACTION_DEVICEMGR_UNBIND_BOX = 0x1002;

    /**
     * 上线语音盒子
     */
    public static final int ACTION_DEVICEMGR_ONLINE = 0x1003;

    /**
     * 掉线语音盒子
     */
    public static final int ACTION_DEVICEMGR_OFFLINE = 0x1004;

    /**
     * 获取绑定过的设备列表
     */
    public static final int ACTION_DEVICEMGR_GET_BOX_LIST = 0x1006;

    /**
     * 当前语音是哪个盒
     */
    public static final int ACTION_DEVICEMGR_SET_DEFAULT_BOX = 0x1005;

    /**
     *  获取当前语音盒子连接的wifi信息
     */
    public static final int ACTION_DEVICEMGR_GET_BOX_WIFI = 0x1007;

    /**
     * 配置语音盒子网络参数
     */
    public static final int ACTION_DEVICEMGR_SET_BOX_PARAM = 0x1008;

    /**
     * 配置语音盒网络连接
     */
    public static final int ACTION_DEVICEMGR_SET_BOX_WLAN = 0x1009;

    /**
     * 获取提醒
     */
    public static final int ACTION_DEVICEMGR_GET_REMIND_LIST = 0x1010;
    /**
     * 更改提醒
     */
    public static final int ACTION_DEVICEMGR_UPDATE_REMIND = 0x1011;

    /**
     * 删除提醒
     */
    public static final int ACTION_DEVICEMGR_DELETE_REMIND = 0x1012;

    /**
     * 获取语音盒子版本信息
     */
    public static final int ACTION_DEVICEMGR_GET_BOX_VERSION = 0x1013;

    /**
     * 升级语音盒子版本
     */
    public static final int ACTION_DEVICEMGR_UPDATE_BOX_VERSION = 0x1014;

    /************ 设备管理相关Action END *****************/
    
    
    /******************************** 
     * 
     * 音乐盒
     *
     ********************************/
    
    // 创建音乐盒子引擎
    public static final int ACTION_MUSIC_CREATE_ENGINE = 0x3001;
    
    // 销毁音乐盒子引擎
    public static final int ACTION_MUSIC_DESTROY_ENGINE = 0x3002;
    
    // 获取音乐播放状态
    public static final int ACTION_MUSIC_GET_PLAY_STATE = 0x3003;
    
    // 根据唯一ID播放或暂停音乐
    public static final int ACTION_MUSIC_PLAY_OR_PAUSE = 0x3004;
    
    // 根据唯一ID播放音乐
    public static final int ACTION_MUSIC_PLAY_WITH_UNIQUE_ID = 0x3005;
    
    // 播放音乐位置
    public static final int ACTION_MUSIC_SEEKTO = 0x3006;
    
    // 音量设置
    public static final int ACTION_MUSIC_SET_VOLUMN = 0x3007;
    
    // 播放模式
    public static final int ACTION_MUSIC_PLAY_MODE = 0x3008;

    // 播放下一首
    public static final int ACTION_MUSIC_NEXT_SONG =  0x3009;//12297
    
    // 播放上一首
    public static final int ACTION_MUSIC_PREV_SONG = 0x3010;
    
    // 替换当前播放歌曲
    public static final int ACTION_MUSIC_REPLACE_MUSIC = 0x3011;

    // 获取播放列表
    public static final int ACTION_MUSIC_GET_PLAYING_LIST = 0x3012;//12306
    
    // 获取收藏列表
    public static final int ACTION_MUSIC_GET_FAVOURITE_LIST = 0x3013;//12307
    
    // 获取历史记录
    public static final int ACTION_MUSIC_GET_HISTORY_LIST = 0x3014;
    
    // 删除列表内的歌曲
    public static final int ACTION_MUSIC_DELETE_LIST_ITEM = 0x3015;
    
    // 到播放列表
    public static final int ACTION_MUSIC_ADD_MUSIC_TO_PLAYING = 0x3016;
    
    // 搜索音乐
    public static final int ACTION_MUSIC_SEARCH_SONG = 0x3017;
    
    // 搜索专辑
    public static final int ACTION_MUSIC_SEARCH_ALBUM = 0x3018;
    
    // 获取搜索历史列表
    public static final int ACTION_MUSIC_GET_SEARCH_HISTORY = 0x3019;
    
    // 清空搜索历史列表
    public static final int ACTION_MUSIC_CLEAR_SEARCH_HISTORY = 0x3020;
    
    
    /******************************** 
     * 
     * 智能家居盒
     *
     ********************************/
    
    // 创建智能家居盒子引擎
    public static final int ACTION_SMARTHOME_CREATE_ENGINE = 0x2001;
    
    // 销毁智能家居盒子引擎
    public static final int ACTION_SMARTHOME_DESTROY_ENGINE = 0x2002;
    
    // 添加房间
    public static final int ACTION_SMARTHOME_ADD_ROOM = 0x2004;
    
    // 删除房间
    public static final int ACTION_SMARTHOME_DELETE_ROOM = 0x2005;
    
    // 修改房间名
    public static final int ACTION_SMARTHOME_MODIFY_ROOM_NAME = 0x2006;
    
    // 设置品牌账号
    public static final int ACTION_SMARTHOME_SET_BRAND_ACCOUNT = 0x2007;
    
    // 获取已注册品牌信息
    public static final int ACTION_SMARTHOME_GET_REGED_BRAND_INFO = 0x2008;
    
    // 查询未注册的品牌设备
    public static final int ACTION_SMARTHOME_GET_UNREG_DEVICE = 0x2009;
    
    // 获取房间列表
    public static final int ACTION_SMARTHOME_GET_ROOM_LIST = 0x2010;
    
    // 获取设备列表
    public static final int ACTION_SMARTHOME_GET_DEVICE_LIST = 0x2011;
    
    // 按类型获取设备列表
    public static final int ACTION_SMARTHOME_GET_DEVICE_LIST_BY_TYPE = 0x2012;
    
    // 添加（插座）设备
    public static final int ACTION_SMARTHOME_ADD_SMART_DEVICE = 0x2014;
    
    // 添加红外转发器
    public static final int ACTION_SMARTHOME_ADD_RED_SATELLITE = 0x2016;
    
    // 确认绑定红外转发器
    public static final int ACTION_SMARTHOME_CONFIRM_RED_SATELLITE = 0x2019;
    
    // 修改设备房间
    public static final int ACTION_SMARTHOME_MODIFY_DEVICE_ROOM = 0x2017;
    
    // 修改插座状态
    public static final int ACTION_SMARTHOME_MODIFY_DEVICE_PLUG = 0x2018;
    
    // 添加红外设备
    public static final int ACTION_SMARTHOME_ADD_INFRARED_DEVICE = 0x2015;
    
    // 添加RF设备
    public static final int ACTION_SMARTHOME_ADD_RF_DEVICE = 0x2029;
    
    // 预配置
    public static final int ACTION_SMARTHOME_CONFIG_DEVICE_STUDY = 0x2032;
    
    // 学习
    public static final int ACTION_SMARTHOME_DEVICE_STUDY = 0x2030;
    
    // 学习(获取学习结果)
    public static final int ACTION_SMARTHOME_GET_DEIVCE_STUDY = 0x2031;
    
    // 确认红外设备型号
    public static final int ACTION_SMARTHOME_GET_INFRARED_DEV_BRAND = 0x2028;
    
    // 设置常开通道
    public static final int ACTION_SMARTHOME_SET_NORMAL_CHANNEL = 0x2020;
    
    // 删除设备
    public static final int ACTION_SMARTHOME_DELETE_DEVICE = 0x2021;
    
    // 开启精确对频
    public static final int ACTION_SMARTHOME_START_EXACT_MATCH = 0x2022;
    
    // 精确对频
    public static final int ACTION_SMARTHOME_EXACT_MATCH = 0x2023;
    
    // 精确对频成功
    public static final int ACTION_SMARTHOME_EXACT_MATCH_RIGHT = 0x2024;
    
    // 强制退出精确匹配流程
    public static final int ACTION_SMARTHOME_EXACT_MATCH_WRONG = 0x2025;
    
    // 搜索红外厂商
    public static final int ACTION_SMARTHOME_SEARCH_INFRARED_MODEL = 0x2026;
    
    // 确认厂商型号
    public static final int ACTION_SMARTHOME_CONFIRM_INFRARED_MODEL = 0x2027;
    
    // 获取设备控制参数列表
    public static final int ACTION_SMARTHOME_GET_DEVICE_CONTROL_CMD = 0x2013;
    
    
    /******************************** 
     * 
     * 情景模式
     *
     ********************************/
    
    // 查询房间
    public static final int ACTION_SMARTHOME_QUERY_ROOM = 0x2003;
    
    // 设置情景模式
    public static final int ACTION_SMARTHOME_SET_SCENE_MODE = 0x2034;
    
    // 查询情景模式
    public static final int ACTION_SMARTHOME_QUERY_SCENE_MODE = 0x2033;

}
