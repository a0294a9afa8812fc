package com.sollevex.map.activity;

import android.view.View;

/**
 * A favourite opens the hotel's rooms.
 */
final class HotelItemClickListener implements View.OnClickListener {
	private final HotelCollectionActivity.HotelAdapter mAdapter;
	private final int mPosition;

	HotelItemClickListener(HotelCollectionActivity.HotelAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		HotelCollectionActivity activity = (HotelCollectionActivity) mAdapter.context;
		MarkerClickListener.open(activity, activity.hotels.get(mPosition), System.currentTimeMillis(), 1);
	}
}
