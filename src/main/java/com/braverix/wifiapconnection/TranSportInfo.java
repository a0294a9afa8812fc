package com.braverix.wifiapconnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机和机器人热点之间传送的信息：手机发给机器人要连接的wifi和用户信息，机器人回复它的sn码。
 */
public class TranSportInfo {

	private String SSID;
	private String password;
	private int encryptType = -1;
	private String phoneNumber;
	private String userId;
	private String boxSn;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ssid", SSID);
			json.put("password", password == null ? "" : password);
			json.put("encryptType", encryptType);
			json.put("phoneNumber", phoneNumber);
			json.put("userId", userId);
			json.put("boxSn", boxSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 不是json对象时为null
	 */
	public static TranSportInfo fromJson(String text) {
		try {
			JSONObject json = new JSONObject(text);
			TranSportInfo info = new TranSportInfo();
			info.SSID = json.optString("ssid", null);
			info.password = json.optString("password", null);
			info.encryptType = json.optInt("encryptType", -1);
			info.phoneNumber = json.optString("phoneNumber", null);
			info.userId = json.optString("userId", null);
			info.boxSn = json.optString("boxSn", null);
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
