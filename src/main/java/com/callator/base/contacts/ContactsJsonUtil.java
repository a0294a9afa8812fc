package com.callator.base.contacts;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsJsonUtil {

	private final static String ERROR_FLAG = "error";
	private final static String CONTACT_FLAG = "contact";
	private final static String NAME_FLAG = "name";
	private final static String PHONET_FLAG = "phone";

	/**
	 * The map holds "flag" and "contacts". Flag is the "error" field, or the not-exist value when
	 * the input is empty or has no "error". Contacts stays null unless both fields parse and flag
	 * differs from the not-exist value.
	 */
	public static Map<String, Object> analysisConstactsJson(Context context,
			String jsonStr) {
		Map<String, Object> map = new HashMap<String, Object>();
		String flag = ContactsUtil.mContactsFlagNotExist;
		List<ContactsInfo> contacts = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonStr);
				flag = jsonObject.getString(ERROR_FLAG);
				JSONArray jsonArray = jsonObject.getJSONArray(CONTACT_FLAG);
				if (!flag.equals(ContactsUtil.mContactsFlagNotExist)) {
					contacts = analysisContactsJsonArray(jsonArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		map.put("flag", flag);
		map.put("contacts", contacts);
		return map;
	}

	public static List<ContactsInfo> analysisContactsJsonArray(
			JSONArray jsonArray) {
		int l = jsonArray.length();
		List<ContactsInfo> items = new ArrayList<ContactsInfo>();
		for (int i = 0; i < l; i++) {
			JSONObject jsonObject;
			try {
				jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString(NAME_FLAG);
				String phoneStr = jsonObject.getString(PHONET_FLAG);
				ContactsInfo item = new ContactsInfo();
				item.setmName(name);
				item.setmPhone(stringToList(phoneStr));
				items.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
				// 解析出错时停止，返回已解析的部分
				break;
			}
		}
		return items;
	}

	/**
	 * Null or blank input gives null. Otherwise it splits on commas without trimming, e.g. "138,
	 * 139" gives "138" and " 139".
	 */
	public static List<String> stringToList(String str) {
		List<String> list = null;
		if (str != null && str.trim().length() > 0) {
			list = new ArrayList<String>();
			String[] strs = str.split(",");
			int l = strs.length;
			for (int i = 0; i < l; i++) {
				list.add(strs[i]);
			}
		}
		return list;
	}

	public static JSONObject writeItemJson(String name, String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(NAME_FLAG, name);
			jsonObject.put(PHONET_FLAG, phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Builds {"error": flag, "contact": [...]}, the shape analysisConstactsJson reads back.
	 */
	public static String writeJson(String flag, JSONArray jsonArray) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(ERROR_FLAG,flag);
			jsonObject.put(CONTACT_FLAG, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json;
	}

	public static JSONArray writeJsonArray() {
		JSONArray jsonArray = new JSONArray();
		return jsonArray;
	}

}
