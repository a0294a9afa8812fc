package com.sollevex.map.info;

import java.io.Serializable;

/**
 * A room of a hotel for the dates asked: its id, name, price a night, bed (1 twin, 3 double, 9 single,
 * 8 two singles, 501/502 either), breakfast, whether one is left, the guarantee asked for late
 * arrival and the latest arrival it is held until ("18:00:00.000"; none: as booked).
 */
public class GuestRoom implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roomId;
	private String name;
	private float price;
	private String bedType;
	private String breakfast;
	private boolean available;
	private String guarantee;
	private String latestArrival;
	private String imageUrl = "";

	public String getRoomId() {
		return roomId;
	}

	public String getName() {
		return name;
	}

	public String getRoomName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public String getBedType() {
		return bedType;
	}

	public boolean isAvailable() {
		return available;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public String getLatestArrival() {
		return latestArrival;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean hasBreakfast() {
		return breakfast != null && !"无早".equals(breakfast);
	}
}
