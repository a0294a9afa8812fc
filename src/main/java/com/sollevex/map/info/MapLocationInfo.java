package com.sollevex.map.info;

import java.io.Serializable;

/**
 * Where the phone is: city, district, address and point in degrees.
 */
public class MapLocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city;
	private String district;
	private String address;
	private double latitude;
	private double longitude;

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
