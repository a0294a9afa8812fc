package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.sollevex.map.util.DateUtil;

/**
 * The checkin date opens the date screen on the stay; its answer (result 1) asks for the rooms again.
 */
final class CheckinClickListener implements View.OnClickListener {
	private final HotelParticularListActivity mActivity;

	CheckinClickListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivityForResult(new Intent(mActivity, HotelChooseDateActivity.class).putExtra("checkinTime",
				mActivity.checkinTime.longValue()).putExtra("checkoutDay", DateUtil.getDaysBetween(mActivity.checkinTime,
				mActivity.checkoutTime)), 1);
	}
}
