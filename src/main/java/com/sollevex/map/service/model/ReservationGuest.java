package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * A guest's contact: name, phone and the kind of id shown.
 */
public class ReservationGuest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String idType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}
}
