package com.callator.smart360.assistant.smarthome;

/**
 * 红外设备（电视、机顶盒）的常用频道
 */
public class SBChannel {

	/** 频道名称 */
	public String mName;
	/** 频道号 */
	public String mNumber;
}
