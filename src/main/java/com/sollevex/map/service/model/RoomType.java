package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * A room type of a reservation.
 */
public class RoomType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public String getRoomTypeName() {
		return name;
	}
}
