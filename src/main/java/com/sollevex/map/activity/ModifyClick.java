package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the order's details.
 */
final class ModifyClick implements View.OnClickListener {
	private final HotelParticularsActivity mActivity;

	ModifyClick(HotelParticularsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
