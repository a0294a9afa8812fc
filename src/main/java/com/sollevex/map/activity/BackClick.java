package com.sollevex.map.activity;

import android.view.View;

/**
 * The cancel button asks whether to cancel the order.
 */
final class BackClick implements View.OnClickListener {
	private final HotelParticularsActivity mActivity;

	BackClick(HotelParticularsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelParticularsActivity.showCancelDialog(mActivity);
	}
}
