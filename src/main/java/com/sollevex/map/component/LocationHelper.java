package com.sollevex.map.component;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.sollevex.map.info.MapLocationInfo;

/**
 * Locates the phone once when asked (Baidu location) and tells its callback where it is.
 */
public class LocationHelper implements BDLocationListener {

	public interface Callback {
		void onLocated(MapLocationInfo info);
	}

	private final LocationClient mClient;
	private Callback mCallback;

	public LocationHelper(Context context) {
		mClient = new LocationClient(context.getApplicationContext());
		mClient.registerLocationListener(this);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
		if (callback == null) {
			mClient.stop();
		}
	}

	public void locate() {
		mClient.start();
		mClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		mClient.stop();
		if (mCallback != null) {
			mCallback.onLocated(info(location));
		}
	}

	/** The fix as the hotel screens keep it; no address when it has no point. */
	static MapLocationInfo info(BDLocation location) {
		MapLocationInfo info = new MapLocationInfo();
		info.setCity(location.getCity());
		info.setDistrict(location.getDistrict());
		info.setLatitude(location.getLatitude());
		info.setLongitude(location.getLongitude());
		info.setAddress(location.getLatitude() == 0 ? null : location.getAddrStr());
		return info;
	}
}
