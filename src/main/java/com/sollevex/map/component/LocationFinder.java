package com.sollevex.map.component;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The one locator of the hotel screens: started when first asked for, it broadcasts each fix
 * (MAPLOCATION_RECEIVER, "mapLocData") until stopped.
 */
public class LocationFinder implements BDLocationListener {

	private static LocationFinder sInstance;
	private final Context mContext;
	private final LocationClient mClient;

	private LocationFinder(Context context) {
		mContext = context.getApplicationContext();
		mClient = new LocationClient(mContext);
		mClient.registerLocationListener(this);
	}

	public static synchronized LocationFinder getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocationFinder(context);
		}
		if (!sInstance.mClient.isStarted()) {
			sInstance.mClient.start();
			sInstance.mClient.requestLocation();
		}
		return sInstance;
	}

	public void stop() {
		mClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Intent intent = new Intent("MAPLOCATION_RECEIVER");
		intent.putExtra("mapLocData", LocationHelper.info(location));
		mContext.sendBroadcast(intent);
	}
}
