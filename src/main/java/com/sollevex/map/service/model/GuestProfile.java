package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * A guest of a reservation, by contact.
 */
public class GuestProfile implements Serializable {
	private static final long serialVersionUID = 1L;

	private ReservationGuest contact;

	public ReservationGuest getContact() {
		return contact;
	}
}
