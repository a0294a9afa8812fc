/*
 * String keys naming user actions, such as clicks on the commit, compare or banner controls and on
 * main or sub items, and the sending of text, speech or images; one constant per key keeps every
 * report of an action spelled the same.
 */
package com.callator.smart360.util;

public class StatisticConst {
	public static final String UMENG_STATICS_ACTION_CLICK_COMMIT = "action_click_commit";
	public static final String UMENG_STATICS_ACTION_SEND_TEXT = "action_send_text";
	public static final String UMENG_STATICS_ACTION_SEND_SPEECH = "action_send_speech";
	public static final String UMENG_STATICS_ACTION_SEND_IMAGE = "action_send_image";
	public static final String UMENG_STATICS_ACTION_CLICK_MAIN_ITEM = "action_click_main_item";
	public static final String UMENG_STATICS_ACTION_CLICK_SUB_ITEM = "action_click_sub_item";
	public static final String UMENG_STATICS_ACTION_CLICK_COMPARE = "action_click_compare";
	public static final String UMENG_STATICS_ACTION_CLICK_BANNER = "action_click_banner";
}
