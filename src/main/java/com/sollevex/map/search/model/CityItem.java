package com.sollevex.map.search.model;

/**
 * A city of the city picker, under the letter of its section ('热' for the hot cities).
 */
public class CityItem {
	public final String name;
	public final String id;
	public final char letter;

	public CityItem(String name, String id, char letter) {
		this.name = name;
		this.id = id;
		this.letter = letter;
	}
}
