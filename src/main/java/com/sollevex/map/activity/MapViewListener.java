package com.sollevex.map.activity;

import com.baidu.mapapi.map.MKMapViewListener;

/**
 * The map moved: it is drawn again.
 */
final class MapViewListener implements MKMapViewListener {
	private final HotelListActivity mActivity;

	MapViewListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onMapMoveFinish() {
		mActivity.mapView.refresh();
	}
}
