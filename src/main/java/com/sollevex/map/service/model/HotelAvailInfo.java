package com.sollevex.map.service.model;

import com.sollevex.map.util.DateUtil;
import java.io.Serializable;
import java.util.List;

/**
 * An availability request for a room (HotelAvailabilityClient) and what it found: hotel, room type,
 * check-in and check-out (yyyy-MM-dd'T'HH:mm:ss+08:00), rooms and guests, when asked, the rates
 * and the guarantee the room asks for late arrival.
 */
public class HotelAvailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hotelCode;
	private String roomTypeCode;
	private String checkIn;
	private String checkOut;
	private String roomCount;
	private String guestCount;
	private String dateTime;
	private List<String> rateIds;
	private String guaranteeInfo;

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelId(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getRoomTypeCode() {
		return roomTypeCode;
	}

	public void setRoomTypeId(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}

	public void setRoomCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckinDate(String checkIn) {
		this.checkIn = checkIn;
	}

	public void setStartDate(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckoutDate(String checkOut) {
		this.checkOut = checkOut;
	}

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public void setGuestCount(String guestCount) {
		this.guestCount = guestCount;
	}

	public String getDateTime() {
		return dateTime;
	}

	public List<String> getRateIds() {
		return rateIds;
	}

	public void setRateIds(List<String> rateIds) {
		this.rateIds = rateIds;
	}

	public String getGuaranteeInfo() {
		return guaranteeInfo;
	}

	public void setGuaranteeInfo(String guaranteeInfo) {
		this.guaranteeInfo = guaranteeInfo;
	}

	/** One room for one guest unless set, asked now. */
	public void applyDefaults() {
		roomCount = roomCount == null ? "1" : roomCount;
		guestCount = guestCount == null ? "1" : guestCount;
		dateTime = DateUtil.formatTime(System.currentTimeMillis(), 2);
	}
}
