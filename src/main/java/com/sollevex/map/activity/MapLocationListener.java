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

	static void located(HotelListActivity activity, MapLocationInfo info) {
		if (info == null || info.getAddress() == null) {
			Toast.makeText(activity, "定位失败，请稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		activity.noLocation = false;
		activity.mapLocData = info;
		activity.locationText.setText("当前位置:" + info.getAddress());
		GeoPoint point = new GeoPoint((int) (info.getLatitude() * 1E6), (int) (info.getLongitude() * 1E6));
		activity.mapController.animateTo(point);
		LocationData data = new LocationData();
		data.latitude = info.getLatitude();
		data.longitude = info.getLongitude();
		activity.locationOverlay.setData(data);
		activity.searchInfo.setLatitude(String.valueOf(info.getLatitude()));
		activity.searchInfo.setLongitude(String.valueOf(info.getLongitude()));
		activity.searchInfo.setPage("1");
		activity.searchHotels(null);
	}
}
