/*
 * Holds one reservation list entry as eight string fields, each with a plain getter and setter and
 * no validation, so any field stays null until it is set. Price and dates are kept as text, not as
 * numbers or date types, so callers format them before storing.
 */
package com.sollevex.map.info;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelReservationListInfo implements Parcelable{
	//酒店名称
	private String hotelName;
	//房间明细
	private String roomName;
	//订单号
	private String orderId;
	//来宾姓名
	private String guestName;
	//入住日期
	private String checkInDate;
	//离店日期
	private String checkOutDate;
	//金额
	private String totalPrice;
	//状态
	private String status;
	public final String getHotelName() {
		return hotelName;
	}
	public final void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public final String getRoomName() {
		return roomName;
	}
	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public final String getOrderId() {
		return orderId;
	}
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public final String getGuestName() {
		return guestName;
	}
	public final void setGuestName(String guestName) {
		this.guestName = guestName;
	}
	public final String getCheckInDate() {
		return checkInDate;
	}
	public final void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}
	public final String getCheckOutDate() {
		return checkOutDate;
	}
	public final void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}
	public final String getTotalPrice() {
		return totalPrice;
	}
	public final void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public final String getStatus() {
		return status;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Returning 0 means no special contents, such as file descriptors, are flagged for the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
