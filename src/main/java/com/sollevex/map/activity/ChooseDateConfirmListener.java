package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

/**
 * Confirm: answers the check-in time and the nights (result 1), as the callers read them.
 */
final class ChooseDateConfirmListener implements View.OnClickListener {
	private final HotelChooseDateActivity mActivity;

	ChooseDateConfirmListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("checkinTime", mActivity.checkinTime);
		data.putExtra("checkoutDay", mActivity.nights);
		mActivity.setResult(1, data);
		mActivity.finish();
	}
}
