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
		HotelListActivity activity = mActivity;
		activity.mapView.setVisibility(View.GONE);
		activity.mapOverlayLayout.setVisibility(View.GONE);
		activity.listModeButton.setVisibility(View.GONE);
		activity.locateButton.setVisibility(View.GONE);
		activity.hotelListView.setVisibility(View.VISIBLE);
		activity.mapModeButton.setVisibility(View.VISIBLE);
		activity.listMode = false;
		activity.listAdapter.notifyDataSetChanged();
	}
}
