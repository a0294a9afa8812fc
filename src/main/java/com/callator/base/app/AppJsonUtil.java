/*
 * Builds org.json payloads: one object per app with appName, packageName and className, and a
 * wrapper holding an error string plus a JSONArray under packageinfo. writeJsonArray only supplies
 * an empty array to fill.
 */
package com.callator.base.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonUtil {

	public static JSONObject writeItemJson(String appName, String packageName,
			String className) {

		JSONObject json = new JSONObject();

		try {
			json.put("appName", appName);
			json.put("packageName", packageName);
			json.put("className", className);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public static String writeJson(String error, JSONArray array) {

		JSONObject json = new JSONObject();
		try {
			json.put("error", error);
			json.put("packageinfo", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static JSONArray writeJsonArray() {

		return new JSONArray();
	}
}
