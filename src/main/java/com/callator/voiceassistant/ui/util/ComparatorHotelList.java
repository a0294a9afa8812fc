/*
 * Orders HotelInfo items by distance, smallest first.
 */
package com.callator.voiceassistant.ui.util;

import com.sollevex.map.info.HotelInfo;

import java.util.Comparator;

public class ComparatorHotelList implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		HotelInfo hotelInfoLhs = (HotelInfo) lhs;
		HotelInfo hotelInfoRhs = (HotelInfo) rhs;
		// Each distance string is parsed as float and truncated before subtracting, so "2.7" and
		// "2.2" compare equal (2 - 2 = 0).
		return (int) Float.parseFloat(hotelInfoLhs.getDistance()) - (int) Float.parseFloat(hotelInfoRhs.getDistance());
	}
}
