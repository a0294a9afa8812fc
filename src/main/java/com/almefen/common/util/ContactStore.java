package com.almefen.common.util;

import java.util.HashMap;
import java.util.Map;

/** The contacts found so far (CallLogLookup), each name with its number. */
public class ContactStore {

	private static final Map<String, Object> sContactMap = new HashMap<String, Object>();

	public static Map<String, Object> getContactMap() {
		return sContactMap;
	}
}
