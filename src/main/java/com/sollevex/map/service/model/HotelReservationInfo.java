package com.sollevex.map.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * The service's answer to a reservation: result 0 and the reservation made (id, guest, total, rooms),
 * else refused.
 */
public class HotelReservationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String result;
	private String reservationId;
	private String guestName;
	private String totalPrice;
	private List<RoomType> roomList;

	public String getReservationId() {
		return reservationId;
	}

	public String getGuestName() {
		return guestName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public List<RoomType> getRoomList() {
		return roomList;
	}

	public boolean hasError() {
		return !"0".equals(result);
	}

	public boolean isFailed() {
		return hasError();
	}
}
