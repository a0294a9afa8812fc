package com.sollevex.map.search.view;

import android.view.View;

import com.sollevex.map.search.adapter.LocationAdapter;

/**
 * Clears the location picker's search box and lists all the locations again.
 */
final class LocationClearListener implements View.OnClickListener {
	private final LocationActivity mActivity;

	LocationClearListener(LocationActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.searchEdit.setText("");
		if (mActivity.locations != null) {
			mActivity.adapter = new LocationAdapter(mActivity.locations, mActivity);
			mActivity.listView.setAdapter(mActivity.adapter);
		}
	}
}
