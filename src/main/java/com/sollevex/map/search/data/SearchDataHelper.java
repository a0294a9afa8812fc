package com.sollevex.map.search.data;

import android.content.Context;

import com.sollevex.map.search.model.CityItem;
import com.sollevex.map.search.model.LocationItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities and their districts that hotels are searched in, from the app's asset
 * hotel_cities.txt; a city's own location (its id) stands for the whole city.
 */
public class SearchDataHelper {

	private final List<String[]> mCities = new ArrayList<String[]>();

	public SearchDataHelper(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("hotel_cities.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#")) {
					mCities.add(line.split("\t"));
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hot cities first, then all by the letter of their pinyin. */
	public ArrayList<CityItem> getCities() {
		ArrayList<CityItem> cities = new ArrayList<CityItem>();
		for (String[] c : mCities) {
			if ("1".equals(c[3])) {
				cities.add(new CityItem(c[1], c[0], '热'));
			}
		}
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			for (String[] c : mCities) {
				if (c[2].charAt(0) == letter) {
					cities.add(new CityItem(c[1], c[0], letter));
				}
			}
		}
		return cities;
	}

	/** The id of a city named ("北京" or "北京市"); null when none is. */
	public String getCityId(String name) {
		for (String[] c : mCities) {
			if (name != null && name.replace("市", "").equals(c[1])) {
				return c[0];
			}
		}
		return null;
	}

	public String getLocationId(String cityName) {
		return getCityId(cityName);
	}

	/** The name of a location: the city whose id it is. */
	public String getLocationName(String id) {
		for (String[] c : mCities) {
			if (c[0].equals(id)) {
				return c[1];
			}
		}
		throw new IllegalArgumentException("no location " + id);
	}

	public String getAreaByCityId(String id) {
		return getLocationName(id);
	}

	/** 不限 (the whole city), then the city's districts. */
	public ArrayList<LocationItem> getLocations(String id) {
		ArrayList<LocationItem> locations = new ArrayList<LocationItem>();
		for (String[] c : mCities) {
			if (c[0].equals(id)) {
				locations.add(new LocationItem("不限"));
				for (String district : c[4].split(",")) {
					locations.add(new LocationItem(district));
				}
			}
		}
		return locations;
	}
}
