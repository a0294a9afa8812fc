package com.sollevex.map.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * The guests of a reservation.
 */
public class ResGuest implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GuestProfile> profiles;

	public List<GuestProfile> getProfiles() {
		return profiles;
	}
}
