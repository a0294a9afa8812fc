package com.sollevex.map.activity;

import com.sollevex.map.component.LocationHelper;
import com.sollevex.map.info.MapLocationInfo;

/**
 * Located again (the locate button): as a new position from the finder.
 */
final class LocationHelperCallback implements LocationHelper.Callback {
	private final HotelListActivity mActivity;

	LocationHelperCallback(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onLocated(MapLocationInfo info) {
		MapLocationListener.located(mActivity, info);
	}
}
