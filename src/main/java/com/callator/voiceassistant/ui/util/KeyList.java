/*
 * Collects shared string and int constants: broadcast action names, keys for stored values and
 * extras, and result codes. Only the exact string values matter to whoever sends or reads them, so
 * changing one breaks any code still using the old text.
 */
package com.callator.voiceassistant.ui.util;

public class KeyList {

	public final static String DELIVERED_SMS_ACTION = "com.almefen.assistant.DELIVERED_SMS_ACTION";
	public final static String SENT_SMS_ACTION = "com.almefen.assistant.SENT_SMS_ACTION";

	public final static String AKEY_SMS_FORWARDING = "com.almefen.assistant.SMS_FORWARDING";
	public final static String AKEY_SMS_JT_LISTENER = "com.almefen.assistant.SMS_JT_LISTENER";
	public final static String AKEY_SMS_REPLY = "com.almefen.assistant.SMS_REPLY";
	public final static String AKEY_SMS_SHOW_POPUP = "com.almefen.assistant.SMS_SHOW_POPUP";

	public final static String AKEY_USER_STOP_TTS = "com.almefen.assistant.STOP_TTS";
	/**
	 * Unlike the package-prefixed action names above, these three values are bare strings equal to
	 * their constant names.
	 */
	public final static String AKEY_SMS_STOP_TTS = "AKEY_SMS_STOP_TTS";
	public final static String AKEY_SMS_STOP_SENSORMANAGER = "AKEY_SMS_STOP_SENSORMANAGER";
	public final static String AKEY_SMS_START_SENSORMANAGER = "AKEY_SMS_START_SENSORMANAGER";

	/**
	 * The leading and trailing spaces are part of the key; lookups only match when this constant
	 * is used rather than retyped text.
	 */
	public final static String PKEY_IS_PLAY_ANIMATION = " PKEY_IS_PLAY_ANIMATION ";
	public final static String PKEY_TTS_PLAY_SMS_NUMBER = "PKEY_TTS_PLAY_SMS_NUMBER";
	public final static String PKEY_TTS_PLAY_SMS_CONTENT = "PKEY_TTS_PLAY_SMS_CONTENT";
	public final static String PKEY_TTS_FLIPPHONE_CLOSE_PLAY = "PKEY_TTS_FLIPPHONE_CLOSE_PLAY";

	public final static String EKEY_REPLY_TTS_SMS_NUMBER = "EKEY_REPLY_TTS_SMS_NUMBER";
	public final static String EKEY_REPLY_TTS_SMS_CONTENT = "EKEY_REPLY_TTS_SMS_CONTENT";
	public final static String EKEY_REPLY_TTS_SMS_NAME = "EKEY_REPLY_TTS_SMS_NAME";
	public final static String EKEY_REPLY_TTS_SMS_SENDTO = "EKEY_REPLY_TTS_SMS_SENDTO";

	public final static String PKEY_TTS_SMS_FLOAT_VIEW = "PKEY_TTS_SMS_FLOAT_VIEW";

	public final static String CONTACTS_WIDGET_CLICK_FLAG = "CONTACTS_WIDGET_CLICK_FLAG";
	public final static String CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG = "CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG";
	public final static String CONTACTS_WIDGET_CLICK_INDEX = "CONTACTS_WIDGET_CLICK_INDEX";
	public final static String CONTACTS_WIDGET_CHEK_DEFAULT_FLAG = "CONTACTS_WIDGET_CHEK_DEFAULT_FLAG";

	public final static String FINAL_STR_SMS_REPLY = "FINAL_STR_SMS_REPLY";
	public final static String FINAL_STR_SMS_FORWARDING = "FINAL_STR_SMS_FORWARDING";
	public final static String FINAL_STR_BUNDLE_SOURCE = "FINAL_STR_BUNDLE_SOURCE";

	public final static String PKEY_ASSISTANT_PHONE = "PKEY_ASSISTANT_PHONE";
	public final static String PKEY_ASSISTANT_SETTING_WXAPI = "PKEY_ASSISTANT_SETTING_WXAPI";
	
	
	
	/**
	 * 微博setResult 的resultCode
	 */
	public final static int RKEY_WIDGET_WEIBO_PHOTO_ALL = 1000 + 1;
	public final static int RKEY_WIDGET_WEIBO_PHOTO_CROP = 1000 + 2;
	public final static int RKEY_WIDGET_WEIBO_CAMERA = 1000 + 3;
	public final static int RKEY_WIDGET_BASE = 1000;
}
