package com.almefen.common.city;

import android.content.Context;

import com.callator.base.common.utl.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Finds a city's weather code in the list the app ships (assets/citycode.txt: a name and a code a
 * line). A name is found as it is, or without its 市/县/区 suffix ("北京市" is 北京).
 */
public class CityCodeLookup {

	private static final String CITY_FILE = "citycode.txt";

	private final Context mContext;

	public CityCodeLookup(Context context) {
		mContext = context;
	}

	/**
	 * The city, or null when the name is empty or not in the list.
	 */
	public CityInfo lookup(String name) {
		if (name == null || "".equals(name.trim())) {
			return null;
		}
		String wanted = name.trim();
		String bare = wanted.replaceAll("(市|县|区)$", "");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(CITY_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length == 2 && !line.startsWith("#")
						&& (parts[0].equals(wanted) || parts[0].equals(bare))) {
					return new CityInfo(parts[0], parts[1]);
				}
			}
		} catch (IOException e) {
			LogManager.printStackTrace(e, "CityCodeLookup", "lookup");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogManager.printStackTrace(e);
				}
			}
		}
		return null;
	}
}
