package com.sollevex.map.info;

import java.util.List;

/**
 * A search's answer: status 2 with the hotels (maybe none) and the centre searched around, 1 when
 * the service could not place the search (its place is to be looked up on the map first), 0 when
 * the service could not be reached.
 */
public class HotelSearchResult {
	private int status;
	private double latitude;
	private double longitude;
	private List<HotelInfo> hotels;

	public int getStatus() {
		return status;
	}

	public int getState() {
		return status;
	}

	public List<HotelInfo> getHotels() {
		return hotels;
	}

	public List<HotelInfo> getHotelList() {
		return hotels;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
