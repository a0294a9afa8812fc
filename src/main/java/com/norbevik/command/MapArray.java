/*
 * Maps many keys to one shared value in a HashMap. A key added again keeps only its latest value,
 * and getValue returns null for unknown keys.
 */
package com.norbevik.command;

import java.util.Collection;
import java.util.HashMap;

class MapArray {
	private HashMap<String, String> mMap = new HashMap<String, String>();
	
	public void addKeys(Collection<String> keys, String value) {
		for (String key : keys) {
			mMap.put(key, value);
		}
	}
	
	public void addKeys(String[] keys, String value) {
		for (String key : keys) {
			mMap.put(key, value);
		}
	}
	
	public String getValue(String key) {
		return mMap.get(key);
	}
}
