package com.callator.smart360.assistant.smarthome;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonSmartSocketRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 智能插座的设备服务器接口（HTTP_URL + SMART_SOCKET_PATH），按commandType区分命令。
 */
public class SmartSocketDao extends BaseDao {

	private static final String SMART_SOCKET_URL = HTTP_URL + SMART_SOCKET_PATH;

	/** 获取用户的智能插座列表 */
	private static final String CMD_GET_LIST = "appSmartSocketListCmd";
	/** 删除智能插座 */
	private static final String CMD_DELETE = "appSmartSocketDeleteCmd";

	public ArrayList<SmartSocketBean> getDeviceList(String userId) throws Exception {
		JSONObject msg = new JSONObject();
		msg.put("commandType", CMD_GET_LIST);
		String content = (String) execute(new HttpPostJsonSmartSocketRequest(SMART_SOCKET_URL, msg, userId, String.class));
		ArrayList<SmartSocketBean> list = null;
		if (content != null) {
			list = new Gson().fromJson(content, new TypeToken<ArrayList<SmartSocketBean>>() {
			}.getType());
		}
		return list == null ? new ArrayList<SmartSocketBean>() : list;
	}

	public void deleteDevice(String userId, String deviceId) throws Exception {
		JSONObject msg = new JSONObject();
		msg.put("commandType", CMD_DELETE);
		msg.put("deviceID", deviceId);
		execute(new HttpPostJsonSmartSocketRequest(SMART_SOCKET_URL, msg, userId, null));
	}
}
