package com.sollevex.map.data;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollevex.map.info.HotelSearchInfo;
import com.sollevex.map.info.HotelSearchResult;
import com.sollevex.map.util.DateUtil;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Searches the hotel service (HotelDataFetcher.SERVER + "query/list") for what a HotelSearchInfo
 * asks. A sort type given here takes the place of the search's own; status 0 when the service
 * can't be reached.
 */
public class HotelDataFetcher {

	public static final String SERVER = "http://data.service.example:7788/DataService/hotel/";

	private HttpURLConnection mConnection;

	public HotelSearchResult fetch(Context context, HotelSearchInfo info, String sortType, String checkIn, String checkOut) {
		HotelSearchResult result = new HotelSearchResult();
		try {
			String place = info.getPlace() == null || info.getPlace().trim().length() == 0 ? info.getArea() : info.getPlace();
			StringBuilder query = new StringBuilder("query/list?");
			String[][] params = { { "latitude", info.getLatitude() }, { "longitude", info.getLongitude() },
					{ "city", info.getCity() }, { "place", place }, { "range", info.getRange() },
					{ "brand", info.getBrand() }, { "star", info.getStar() }, { "price", info.getPriceRange() },
					{ "facilities", info.getFacilities() }, { "sort", sortType == null ? info.getSort() : sortType },
					{ "checkIn", checkIn == null ? info.getCheckinDate() : checkIn },
					{ "checkOut", checkOut == null ? info.getCheckoutDate() : checkOut }, { "page", info.getPage() },
					{ "pageSize", info.getPageSize() }, { "client", info.getClientInfo() } };
			for (String[] p : params) {
				if (p[1] != null) {
					query.append(p[0]).append('=').append(URLEncoder.encode(p[1], "UTF-8")).append('&');
				}
			}
			mConnection = DateUtil.open(SERVER + query);
			JsonObject answer = new Gson().fromJson(DateUtil.read(mConnection), JsonObject.class);
			result = new Gson().fromJson(answer, HotelSearchResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HotelSearchResult search(Context context, HotelSearchInfo info, String sortType, String checkIn, String checkOut) {
		return fetch(context, info, sortType, checkIn, checkOut);
	}

	/**
	 * The user's favourite hotels around the point, broadcast (HOTELDATA_RECEIVER, type
	 * "collection", the hotels in JSON, none when the service can't be reached).
	 */
	public void fetchHotels(Context context, String keyword, String userId, String latitude, String longitude) {
		String hotels = null;
		try {
			JsonObject answer = new Gson().fromJson(DateUtil.read(DateUtil.open(SERVER + "favourites?user="
					+ URLEncoder.encode(userId, "UTF-8") + "&latitude=" + latitude + "&longitude=" + longitude)), JsonObject.class);
			hotels = answer.get("hotels").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent("HOTELDATA_RECEIVER").putExtra("flags", hotels).putExtra("type", "collection"));
	}

	/** Keeps the hotel among the user's favourites, or drops it; broadcast (type "favourite") once done. */
	public void keepFavourite(Context context, String userId, String hotelCode, boolean keep) {
		try {
			DateUtil.read(DateUtil.open(SERVER + "favourite?user=" + URLEncoder.encode(userId, "UTF-8") + "&hotelCode="
					+ URLEncoder.encode(hotelCode, "UTF-8") + "&on=" + (keep ? "1" : "0")));
			context.sendBroadcast(new Intent("HOTELDATA_RECEIVER").putExtra("flags", hotelCode).putExtra("type", "favourite"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Drops a search still running, before the next. */
	public void reset() {
		if (mConnection != null) {
			mConnection.disconnect();
			mConnection = null;
		}
	}
}
