package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the favourites.
 */
final class CollectionBackListener implements View.OnClickListener {
	private final HotelCollectionActivity mActivity;

	CollectionBackListener(HotelCollectionActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
