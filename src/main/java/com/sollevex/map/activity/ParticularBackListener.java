package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the hotel's rooms.
 */
final class ParticularBackListener implements View.OnClickListener {
	private final HotelParticularListActivity mActivity;

	ParticularBackListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
