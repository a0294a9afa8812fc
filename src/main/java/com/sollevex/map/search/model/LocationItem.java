package com.sollevex.map.search.model;

/**
 * A district of the location picker.
 */
public class LocationItem {
	public final String name;

	public LocationItem(String name) {
		this.name = name;
	}
}
