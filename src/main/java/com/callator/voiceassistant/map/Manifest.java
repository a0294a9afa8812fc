/*
 * Declares the permission name string for the Baidu location service.
 */
package com.callator.voiceassistant.map;

public final class Manifest {
	public static final class permission {
		/* 百度定位相关权限 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
