package com.sollevex.map.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A room for the nights asked (HotelAvailabilityClient): for sale or sold out, the total price ("398.00"),
 * its rates, a deposit asked ahead (null: none), a guarantee for late arrival, its breakfast;
 * in a reservation, the rooms booked.
 */
public class RoomStay implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;
	private boolean soldOut;
	private boolean closed;
	private String totalPrice;
	private List<RoomRate> roomRates;
	private String depositRules;
	private String guarantee;
	private List<MealPlan> mealPlans;
	private String roomPlan;
	private int roomCount;

	public String getStatus() {
		return status;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public boolean isClosed() {
		return closed;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public List<RoomRate> getRoomRates() {
		return roomRates;
	}

	public String getDepositRules() {
		return depositRules;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public List<MealPlan> getMealPlans() {
		return mealPlans;
	}

	public String getRoomPlan() {
		return roomPlan;
	}

	public int getRoomCount() {
		return roomCount;
	}
}
