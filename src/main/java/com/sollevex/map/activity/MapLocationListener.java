package com.sollevex.map.activity;

import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sollevex.map.info.MapLocationInfo;
import com.sollevex.map.receiver.MapLocationReceiver;

/**
 * Where the phone is (LocationFinder's broadcast): the map centres there, and the hotels around it
 * are searched for.
 */
final class MapLocationListener implements MapLocationReceiver.MapLocationCallback {
	private final HotelListActivity mActivity;

	MapLocationListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onMapLocationReceived(MapLocationInfo info) {
		located(mActivity, info);
	}

	static void located(HotelListActivity a, MapLocationInfo info) {
		if (info == null || info.getAddress() == null) {
			Toast.makeText(a, "定位失败，请稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		a.noLocation = false;
		a.mapLocData = info;
		a.locationText.setText("当前位置:" + info.getAddress());
		GeoPoint point = new GeoPoint((int) (info.getLatitude() * 1E6), (int) (info.getLongitude() * 1E6));
		a.mapController.animateTo(point);
		LocationData data = new LocationData();
		data.latitude = info.getLatitude();
		data.longitude = info.getLongitude();
		a.locationOverlay.setData(data);
		a.searchInfo.setLatitude(String.valueOf(info.getLatitude()));
		a.searchInfo.setLongitude(String.valueOf(info.getLongitude()));
		a.searchInfo.setPage("1");
		a.searchHotels(null);
	}
}
