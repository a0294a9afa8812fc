package com.sollevex.map.activity;

import android.view.View;

/**
 * Shows the hotels on the map again, as back from the list does.
 */
final class MapModeClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	MapModeClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelListActivity activity = mActivity;
		activity.mapView.setVisibility(View.VISIBLE);
		activity.mapOverlayLayout.setVisibility(View.VISIBLE);
		activity.listModeButton.setVisibility(View.VISIBLE);
		activity.locateButton.setVisibility(View.VISIBLE);
		activity.hotelListView.setVisibility(View.GONE);
		activity.listMode = true;
	}
}
