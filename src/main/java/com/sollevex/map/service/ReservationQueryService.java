package com.sollevex.map.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.model.HotelReservation;
import com.sollevex.map.util.DateUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * A user's reservation, by its id, from the hotel service; null when it can't be reached.
 */
public class ReservationQueryService {

	public List<HotelReservation> queryReservations(Context context, String userId, String reservationId) {
		try {
			return new Gson().fromJson(DateUtil.read(DateUtil.open(HotelDataFetcher.SERVER + "reservations?user="
					+ URLEncoder.encode(userId, "UTF-8") + "&orderId=" + URLEncoder.encode(reservationId, "UTF-8"))),
					new TypeToken<List<HotelReservation>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
