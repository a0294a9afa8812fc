package com.callator.smart360.assistant.devicemanager;

import java.io.Serializable;

/**
 * 小智机器人版本信息
 */
public class SBVersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 当前版本 */
	public String mCurrentVersion;
	/** 最新版本 */
	public String mLatestVersion;
}
