package com.sollevex.map.activity;

import android.view.View;

/**
 * Shows the hotels as a list instead of on the map.
 */
final class ListModeClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	ListModeClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelListActivity a = mActivity;
		a.mapView.setVisibility(View.GONE);
		a.mapOverlayLayout.setVisibility(View.GONE);
		a.listModeButton.setVisibility(View.GONE);
		a.locateButton.setVisibility(View.GONE);
		a.hotelListView.setVisibility(View.VISIBLE);
		a.mapModeButton.setVisibility(View.VISIBLE);
		a.listMode = false;
		a.listAdapter.notifyDataSetChanged();
	}
}
