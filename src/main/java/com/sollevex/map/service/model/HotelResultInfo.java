package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * A reservation to make (HotelReservationClient): the user, guest and contact, the rate, room type and
 * count, check-in and check-out (start and end time), arrival and booking time, the total, and the
 * credit card guaranteeing it (none: not guaranteed).
 */
public class HotelResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private UserUniqueInfo uniqueInfo;
	private String userName;
	private ReservationGuest guest;
	private String checkIn;
	private String checkOut;
	private String arrivalTime;
	private String bookingTime;
	private String rateId;
	private int roomCount;
	private String roomTypeCode;
	private String currency;
	private String channelCode;
	private String totalPrice;
	private String contactName;
	private String contactEmail;
	private ReservationInfo card;

	public UserUniqueInfo getUniqueInfo() {
		return uniqueInfo;
	}

	public void setUniqueInfo(UserUniqueInfo uniqueInfo) {
		this.uniqueInfo = uniqueInfo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ReservationGuest getGuest() {
		return guest;
	}

	public void setGuest(ReservationGuest guest) {
		this.guest = guest;
	}

	public String getStartTime() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public void setStartTime(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getEndTime() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}

	public void setEndTime(String checkOut) {
		this.checkOut = checkOut;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getRateId() {
		return rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public void setQuantity(int roomCount) {
		this.roomCount = roomCount;
	}

	public void setRoomTypeCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public ReservationInfo getCard() {
		return card;
	}

	public void setCard(ReservationInfo card) {
		this.card = card;
	}

	/** The guest's name is the user's. */
	public void prepareRequest() {
		guest.setName(userName);
	}
}
