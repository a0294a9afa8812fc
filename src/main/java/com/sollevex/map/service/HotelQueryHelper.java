package com.sollevex.map.service;

import android.content.Context;

import com.google.gson.Gson;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;

import java.net.URLEncoder;

/**
 * The user at the hotel service, by the phone's key (DateUtil.getUserKey); null when the service
 * can't be reached.
 */
public class HotelQueryHelper {

	public static UserUniqueInfo queryUserInfo(Context context, String key) {
		try {
			return new Gson().fromJson(DateUtil.read(DateUtil.open(HotelDataFetcher.SERVER + "user?key="
					+ URLEncoder.encode(key, "UTF-8"))), UserUniqueInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
