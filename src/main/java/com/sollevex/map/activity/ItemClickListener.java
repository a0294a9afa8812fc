package com.sollevex.map.activity;

import android.view.View;

/**
 * A hotel's row opens the hotel.
 */
final class ItemClickListener implements View.OnClickListener {
	private final HotelListActivity.HotelListAdapter mAdapter;
	private final int mPosition;

	ItemClickListener(HotelListActivity.HotelListAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		HotelListActivity activity = (HotelListActivity) mAdapter.context;
		MarkerClickListener.open(activity, activity.hotels.get(mPosition));
	}
}
