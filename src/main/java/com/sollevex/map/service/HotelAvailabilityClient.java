package com.sollevex.map.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevex.map.data.HotelDataFetcher;
import com.sollevex.map.service.model.HotelAvailInfo;
import com.sollevex.map.service.model.RoomStay;
import com.sollevex.map.util.DateUtil;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * Asks the hotel service whether the room of a request is to be had for its nights; the request
 * then carries the room's rate and the guarantee it asks for. Null when the service can't be
 * reached.
 */
public class HotelAvailabilityClient {

	public List<RoomStay> queryRoomStays(Context context, HotelAvailInfo info) {
		try {
			String url = HotelDataFetcher.SERVER + "query/rooms?hotelCode=" + URLEncoder.encode(info.getHotelCode(), "UTF-8")
					+ "&roomCode=" + URLEncoder.encode(info.getRoomTypeCode(), "UTF-8") + "&checkIn="
					+ URLEncoder.encode(info.getCheckIn(), "UTF-8") + "&checkOut=" + URLEncoder.encode(info.getCheckOut(), "UTF-8")
					+ "&rooms=" + info.getRoomCount();
			List<RoomStay> stays = new Gson().fromJson(DateUtil.read(DateUtil.open(url)), new TypeToken<List<RoomStay>>() {
			}.getType());
			if (!stays.isEmpty()) {
				info.setRateIds(Collections.singletonList(stays.get(0).getRoomRates().get(0).getRateId()));
				info.setGuaranteeInfo(stays.get(0).getGuarantee());
			}
			return stays;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<RoomStay> queryRooms(Context context, HotelAvailInfo info) {
		return queryRoomStays(context, info);
	}
}
