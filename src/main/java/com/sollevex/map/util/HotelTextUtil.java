package com.sollevex.map.util;

/**
 * The words the hotel screens show for the service's codes.
 */
public class HotelTextUtil {

	/** A reservation's status: A active, C cancelled. */
	public static String getStatusName(String status) {
		return "C".equals(status) ? "已取消" : "A".equals(status) ? "已确认" : "处理中";
	}
}
