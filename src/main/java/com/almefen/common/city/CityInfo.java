package com.almefen.common.city;

/**
 * A city of the weather service's list: its name and its code.
 */
public class CityInfo {

	public String name;
	public String code;

	public CityInfo(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
