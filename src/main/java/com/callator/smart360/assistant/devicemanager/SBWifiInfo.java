package com.callator.smart360.assistant.devicemanager;

import java.io.Serializable;

/**
 * 小智机器人周围的wifi信息
 */
public class SBWifiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** wifi名称 */
	public String mSsid;
	/** 加密方式 */
	public String mEncryptType;
}
