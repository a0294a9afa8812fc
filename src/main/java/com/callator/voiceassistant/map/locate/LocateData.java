/*
 * Reads the fields of a Baidu location result, logs them as one string, and saves latitude,
 * longitude, address, province, city and district as global strings. It saves them through a
 * BaseContext built from the given context. It returns true only when the result is non-null, its
 * fields read without error, and it passes the same type and nonzero-coordinate check that Locate
 * and AutoLocate use.
 */
package com.callator.voiceassistant.map.locate;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.callator.base.common.utl.BaseContext;
import com.callator.voiceassistant.map.util.LogUtil;

/**
 * 定位信息获取与存储
 * 
 */
public class LocateData {

	/**
	 * Replaced with a new BaseContext on every call, so it holds the context of the latest caller.
	 */
	static BaseContext base = null;
	
	/**
	 * 将定位到的地址信息保存
	 * 
	 * @param bdLocation
	 */
	public static boolean setBDLocation(Context context,BDLocation bdLocation) {

		if (bdLocation == null) {
			LogUtil.i("LocateData 定位失败，请重新定位");
			return false;
		}

		int type = 0; // 定位结果标志
		double longitude = 0; // 经度
		double latitude = 0; // 纬度
		float radius = 0; // 定位精度
		String addressStr = "";
		String cityCode = ""; // 城市编码
		String province = "";
		String city = "";
		String district = "";
		String locateRes = "";

		// BaseContext creation sits inside the try, so a failure there also returns false before
		// anything is stored.
		try {
			// 初始化
			base = new BaseContext(context);
			type = bdLocation.getLocType();
			radius = bdLocation.getRadius();
			cityCode = bdLocation.getCityCode();
			longitude = bdLocation.getLongitude();
			latitude = bdLocation.getLatitude();
			addressStr = bdLocation.getAddrStr();
			province = bdLocation.getProvince();
			city = bdLocation.getCity();
			district = bdLocation.getDistrict();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("LocateData 定位失败，请重新定位");
			return false;
		}

		/**
		 * 将定位信息存储
		 */
		locateRes = type + "//" + radius + "//" + cityCode + "//" + latitude
				+ "//" + longitude + "//" + addressStr + "//" + province
				+ "//" + city + "//" + district;

		// 定位失败的结果类型或无效经纬度
		if (type == 62
				|| type == 63
				|| type == 67
				|| (type >= 162 && type <= 167)
				|| longitude == 0 || latitude == 0) {
			// locateRes joins type, radius, city code, latitude, longitude, address, province,
			// city and district with //, so latitude comes before longitude; any null string field
			// shows as null.
			LogUtil.i("LocateData 定位失败，请重新定位:" + locateRes);
			return false;
		}

		// Stored only for a good fix: a failed type or zero coordinate leaves the saved values as
		// they were.
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_LATITUDE",
				String.valueOf(latitude)); // 纬度
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_LONGITUDE",
				String.valueOf(longitude)); // 经度
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS",
				addressStr); // 详细地址
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_PROVIENCE",
				province); // 省
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_CITY", city); // 市
		base.setGlobalString("GKEY_MAP_LOACTION_INFO_DISTRICT",
				district); // 区

		LogUtil.i("LocateData 定位结果：" + locateRes);
		return true;
	}
}
