package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * A rate of a room: its id, and until when a booking at it can be cancelled (empty: not at all).
 */
public class RoomRate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rateId;
	private String deadline;

	public String getRateId() {
		return rateId;
	}

	public String getDeadline() {
		return deadline;
	}
}
