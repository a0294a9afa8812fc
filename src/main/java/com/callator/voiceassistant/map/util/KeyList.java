/*
 * Holds the string keys that screens share for Intent extras and other key-value stores. Each
 * value is exactly its constant's name, so a key only needs to be unique, and sender and receiver
 * must refer to the same constant. The IKEY_ROUTE_PLAN group links the route input screen, which
 * writes the mode and points, to the route list screen, which reads them with the list.
 */
package com.callator.voiceassistant.map.util;

public class KeyList {
	/**
	 * The prefixes group the keys by where they are used; the values carry no meaning beyond being
	 * distinct.
	 */
	public static final String PKEY_ASSISTANT_LOCALMAP = "PKEY_ASSISTANT_LOCALMAP";
	// 本地热点查询，地址，包含经纬度，以及周围的热点信息
	public static final String GKEY_MAP_COMMANDLOCALHOT_ADDERSS = "GKEY_MAP_COMMANDLOCALHOT_ADDERSS";
	public static final String GKEY_MAP_COMMANDLOCALHOT_NAME = "GKEY_MAP_COMMANDLOCALHOT_NAME";
	public static final String GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE = "GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE";
	public static final String GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE = "GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE";
	public static final String GKEY_MAP_COMMANDLOCALHOT_MKPOIINFOUTIL = "GKEY_MAP_COMMANDLOCALHOT_MKPOIINFOUTIL";
	public static final String GKEY_MAP_COMMANDLOCALHOT_ARRAYLIST_POISEARCHINFO = "GKEY_MAP_COMMANDLOCALHOT_ARRAYLIST_POISEARCHINFO";

	// 本地路线查询，包括途中经过的路径
	public static final String GKEY_MAP_COMMANDLOCALNAVI_START = "GKEY_MAP_COMMANDLOCALNAVI_START";
	/**
	 * Pairs with the _START key above; the two are meant to be used together for one route query.
	 */
	public static final String GKEY_MAP_COMMANDLOCALNAVI_END = "GKEY_MAP_COMMANDLOCALNAVI_END";

	// 本地查询关键词查询，
	public static final String GKEY_MAP_COMMANDLOCAL_ADDERSS = "GKEY_MAP_COMMANDLOCAL_ADDERSS";
	/**
	 * Goes with the address, latitude and longitude keys beside it for one keyword search.
	 */
	public static final String GKEY_MAP_COMMANDLOCAL_RADIUS = "GKEY_MAP_COMMANDLOCAL_RADIUS";
	public static final String GKEY_MAP_COMMANDLOCAL_LATITUDE = "GKEY_MAP_COMMANDLOCAL_LATITUDE";
	public static final String GKEY_MAP_COMMANDLOCAL_LONGITUDE = "GKEY_MAP_COMMANDLOCAL_LONGITUDE";

	// 存放用户提问的关键词
	public static final String GKEY_OBJ_SEARCH_QUESTION_CONTENT = "GKEY_OBJ_SEARCH_QUESTION_CONTENT";

	// 通过intent传递的路线规划结果列表
	public static final String IKEY_ROUTE_PLAN_LIST = "IKEY_ROUTE_PLAN_LIST";
	// 当前路线规划的结束和起始的经纬度
	public static final String IKEY_ROUTE_PLAN_START_LONGITUDE = "IKEY_ROUTE_PLAN_START_LONGITUDE";
	/**
	 * The four coordinate keys are separate from the text point keys below, so each form of a
	 * route end has its own key.
	 */
	public static final String IKEY_ROUTE_PLAN_END_LONGITUDE = "IKEY_ROUTE_PLAN_END_LONGITUDE";
	public static final String IKEY_ROUTE_PLAN_START_LATITUDE = "IKEY_ROUTE_PLAN_START_LATITUDE";
	public static final String IKEY_ROUTE_PLAN_END_LATITUDE = "IKEY_ROUTE_PLAN_END_LATITUDE";
	// 输入的START和END是否是经纬度类型
	public static final String IKEY_ROUTE_PLAN_IS_LONGITUDE_AND_LATITUDE = "IKEY_ROUTE_PLAN_IS_LONGITUDE_AND_LATITUDE";

	// 判断当前路线规划的方式，0为步行，1为公交，2为驾车
	public static final String IKEY_ROUTE_PLAN_DRIVING_TYPE = "IKEY_ROUTE_PLAN_DRIVING_TYPE";
	// 当前路线规划的结束和起始的位置点
	public static final String IKEY_ROUTE_PLAN_START_POINT = "IKEY_ROUTE_PLAN_START_POINT";
	public static final String IKEY_ROUTE_PLAN_END_POINT = "IKEY_ROUTE_PLAN_END_POINT";
	
	public static final String IKEY_INT_POISEARCH_LONGITUDE = "IKEY_INT_POISEARCH_LONGITUDE";
	public static final String IKEY_INT_POISEARCH_LATITUDE = "IKEY_INT_POISEARCH_LATITUDE";
	/**
	 * Named for double values, unlike the int-named POI search keys above, so the reader has to
	 * use the matching type getter.
	 */
	public static final String IKEY_DOUBLE_MYLOC_LONGITUDE = "IKEY_DOUBLE_MYLOC_LONGITUDE";
	public static final String IKEY_DOUBLE_MYLOC_LATITUDE = "IKEY_DOUBLE_MYLOC_LATITUDE";
	public static final String IKEY_POISEARCH_INFO_ARRAYLIST = "IKEY_POISEARCH_INFO_ARRAYLIST";

	// POI搜索的一个小图层的响应
	public static final String IKEY_BOOL_POISEARCH_ITEM_CLICKABLE = "IKEY_BOOL_POISEARCH_ITEM_CLICKABLE";

	/**
	 * Placed with the locate-status key below under the same prefix.
	 */
	public static final String EKEY_OPEN_URL = "EKEY_OPEN_URL";
	// 是否正在定位
	public static final String EKEY_BOOL_LOCATE_ISRUNLOCATE = "EKEY_BOOL_LOCATE_ISRUNLOCATE";
	// 地图路况的打开和关闭
	public static final String PKEY_BOOL_MAP_TRADFFIC_STATUS = "PKEY_BOOL_MAP_TRADFFIC_STATUS";
	
	
	// POI搜索结果列表
	public static final String IKEY_MAP_POI_SEARCH_LIST = "IKEY_MAP_POI_SEARCH_LIST";
	// 当前所在位置的地址信息
	public static final String GKEY_MAP_LOACTION_INFO_LATITUDE = "GKEY_MAP_LOACTION_INFO_LATITUDE";
	public static final String GKEY_MAP_LOACTION_INFO_LONGITUDE = "GKEY_MAP_LOACTION_INFO_LONGITUDE";
	public static final String GKEY_MAP_LOACTION_INFO_PROVIENCE = "GKEY_MAP_LOACTION_INFO_PROVIENCE";
	public static final String GKEY_MAP_LOACTION_INFO_CITY = "GKEY_MAP_LOACTION_INFO_CITY";
	public static final String GKEY_MAP_LOACTION_INFO_DISTRICT = "GKEY_MAP_LOACTION_INFO_DISTRICT";
	public static final String GKEY_MAP_LOACTION_INFO_ADDERSS = "GKEY_MAP_LOACTION_INFO_ADDERSS";

}
