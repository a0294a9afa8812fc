package com.callator.smart360.assistant.devicemanager;

import com.ws.up.frame.UniId;

import java.io.Serializable;

/**
 * 小智机器人信息（SBEngine获取绑定列表、上下线通知时返回）。
 * 智能插座也借用此类显示在小智列表中，此时isSmartSocket为true，uniId为插座的设备ID。
 */
public class SBBoxInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 名称 */
	public String mName;
	/** 序列号 */
	public String mSn;
	/** 是否在线 */
	public boolean mIsOnline;
	/** 是否为智能插座 */
	public boolean isSmartSocket;
	/** 智能插座ID，只在本机使用，不随序列化传递 */
	public transient UniId uniId;
}
