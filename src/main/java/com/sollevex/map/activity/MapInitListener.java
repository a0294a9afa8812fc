package com.sollevex.map.activity;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

/**
 * The map engine's network and key states: a fault is told to the user.
 */
final class MapInitListener implements MKGeneralListener {
	private final HotelParticularListActivity mActivity;

	MapInitListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onGetPermissionState(int error) {
		if (error != 0) {
			Toast.makeText(mActivity, "地图授权失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetNetworkState(int error) {
		Toast.makeText(mActivity, "网络出错，地图无法显示", Toast.LENGTH_LONG).show();
	}
}
