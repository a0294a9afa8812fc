package com.almefen.assistant.data;

import android.os.Environment;

import com.almefen.common.config.AppConstants;

/** Where the older screens keep the start picture, and where they fetch it from. */
public class PathConfig {
	public static final String startPicDir = Environment.getExternalStorageDirectory().getPath() + "/assistant/startpic/";
	public static final String startPicUrl = AppConstants.SERVER_URL + "startpic/";
}
