package com.callator.smart360.assistant.smarthome;

/**
 * 设备服务器上用户的一个智能插座。appConfig为插座SDK的接入信息（JSON，含deviceID、slotNames等）。
 */
public class SmartSocketBean {

	private String name;
	private String appConfig;

	public String getName() {
		return name;
	}

	public String getAppConfig() {
		return appConfig;
	}
}
