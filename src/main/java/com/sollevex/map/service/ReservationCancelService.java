package com.sollevex.map.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.util.DateUtil;

import java.net.URLEncoder;

/**
 * Cancels a user's reservation at the hotel service, giving the reason's code; whether it was.
 */
public class ReservationCancelService {

	public boolean cancelReservation(Context context, String reservationId, String userId, String reason) {
		try {
			JsonObject answer = new Gson().fromJson(DateUtil.read(DateUtil.open(HotelDataFetcher.SERVER + "cancel?user="
					+ URLEncoder.encode(userId, "UTF-8") + "&orderId=" + URLEncoder.encode(reservationId, "UTF-8")
					+ "&reason=" + reason)), JsonObject.class);
			return "0".equals(answer.get("result").getAsString());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
