package com.callator.smart360.assistant.smarthome;

import java.io.Serializable;

/**
 * 已注册的家电厂商账户
 */
public class SBBrandAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 厂商ID */
	public int mBrandID;
	/** 账户名 */
	public String mAccount;
	/** 密码 */
	public String mPassword;
}
