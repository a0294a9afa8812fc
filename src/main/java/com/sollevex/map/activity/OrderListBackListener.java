package com.sollevex.map.activity;

import android.view.View;

/**
 * Back: leaves the order list.
 */
final class OrderListBackListener implements View.OnClickListener {
	private final HotelOrderListActivity mActivity;

	OrderListBackListener(HotelOrderListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
