package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.sollevex.map.util.DateUtil;

/**
 * The checkout date opens the date screen on the stay; its answer (result 1) asks for the rooms again.
 */
final class CheckoutClickListener implements View.OnClickListener {
	private final HotelParticularListActivity mActivity;

	CheckoutClickListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivityForResult(new Intent(mActivity, HotelChooseDateActivity.class).putExtra("checkinTime",
				mActivity.checkinTime.longValue()).putExtra("checkoutDay", DateUtil.getDaysBetween(mActivity.checkinTime,
				mActivity.checkoutTime)), 1);
	}
}
