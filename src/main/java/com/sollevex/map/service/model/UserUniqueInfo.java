package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * The user at the hotel service (its id there), known by the phone's key (HotelQueryHelper).
 */
public class UserUniqueInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUniqueInfo() {
		return userId;
	}

	public String getUniqueId() {
		return userId;
	}

	public String getUserId() {
		return userId;
	}
}
