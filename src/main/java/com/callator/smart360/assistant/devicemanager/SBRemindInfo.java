package com.callator.smart360.assistant.devicemanager;

import java.io.Serializable;

/**
 * 小智机器人上的提醒备忘。更新和删除按mId找到对应的提醒。
 */
public class SBRemindInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 提醒ID，新建时为空，由引擎分配 */
	public String mId;
	/** 提醒时间 */
	public String mTime;
	/** 提醒内容 */
	public String mContent;
}
