package com.sollevex.map.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A reservation as the service keeps it: status (A active, C cancelled), room types, when ordered,
 * the total, arrival and departure ("yyyy-MM-dd HH:mm"), rooms, guests, payment (FG at the hotel,
 * PP prepaid) and guarantees (null: none).
 */
public class HotelReservation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;
	private List<RoomType> roomTypes;
	private String orderDate;
	private String totalAmount;
	private String checkInDate;
	private String checkOutDate;
	private List<RoomStay> roomStays;
	private List<ResGuest> resGuests;
	private List<String> paymentTypes;
	private List<Guarantee> guarantees;

	public String getStatus() {
		return status;
	}

	public List<RoomType> getRoomTypes() {
		return roomTypes;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public List<RoomStay> getRoomStays() {
		return roomStays;
	}

	public List<ResGuest> getResGuests() {
		return resGuests;
	}

	public List<String> getPaymentTypes() {
		return paymentTypes;
	}

	public List<Guarantee> getGuarantees() {
		return guarantees;
	}
}
