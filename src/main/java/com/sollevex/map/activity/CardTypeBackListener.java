package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the banks without one chosen.
 */
final class CardTypeBackListener implements View.OnClickListener {
	private final HotelChooseCardTypeActivity mActivity;

	CardTypeBackListener(HotelChooseCardTypeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
