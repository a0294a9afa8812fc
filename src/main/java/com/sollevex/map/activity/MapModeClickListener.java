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
		HotelListActivity a = mActivity;
		a.mapView.setVisibility(View.VISIBLE);
		a.mapOverlayLayout.setVisibility(View.VISIBLE);
		a.listModeButton.setVisibility(View.VISIBLE);
		a.locateButton.setVisibility(View.VISIBLE);
		a.hotelListView.setVisibility(View.GONE);
		a.listMode = true;
	}
}
