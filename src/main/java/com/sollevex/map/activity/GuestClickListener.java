package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

/**
 * My orders: the user's hotel orders.
 */
final class GuestClickListener implements View.OnClickListener {
	private final HotelParticularListActivity mActivity;

	GuestClickListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, HotelOrderListActivity.class));
	}
}
