package com.sollevex.map.service;

import android.content.Context;

import com.google.gson.Gson;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.model.HotelReservationInfo;
import com.sollevex.map.service.model.HotelResultInfo;
import com.sollevex.map.service.model.ReservationInfo;
import com.sollevex.map.util.DateUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Makes a reservation at the hotel service (with the credit card guaranteeing it, if any); null
 * when the service can't be reached.
 */
public class HotelReservationClient {

	public HotelReservationInfo reserve(Context context, HotelResultInfo request) {
		try {
			ReservationInfo card = request.getCard() == null ? new ReservationInfo() : request.getCard();
			String[][] form = { { "user", request.getUniqueInfo().getUserId() }, { "rateId", request.getRateId() },
					{ "checkIn", request.getStartTime() }, { "checkOut", request.getEndTime() },
					{ "rooms", String.valueOf(request.getRoomCount()) }, { "guest", request.getGuest().getName() },
					{ "phone", request.getGuest().getPhone() }, { "arrival", request.getArrivalTime() },
					{ "bank", card.getBankCode() }, { "cardNo", card.getCardNo() }, { "cvv", card.getCvv() },
					{ "expiry", card.getExpiry() }, { "holder", card.getHolderName() }, { "idNumber", card.getIdNumber() } };
			StringBuilder body = new StringBuilder();
			for (String[] f : form) {
				if (f[1] != null) {
					body.append(f[0]).append('=').append(URLEncoder.encode(f[1], "UTF-8")).append('&');
				}
			}
			HttpURLConnection conn = DateUtil.open(HotelDataFetcher.SERVER + "reserve");
			try {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.toString().getBytes("UTF-8"));
				} finally {
					out.close();
				}
				return new Gson().fromJson(DateUtil.read(conn), HotelReservationInfo.class);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
