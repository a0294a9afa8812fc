package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.sollevex.map.util.DateUtil;

import java.util.ArrayList;

/**
 * The price row opens the price of each night of the stay.
 */
final class PriceClickListener implements View.OnClickListener {
	private final HotelFillOrderActivity mActivity;

	PriceClickListener(HotelFillOrderActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelFillOrderActivity activity = mActivity;
		ArrayList<String> fee = new ArrayList<String>();
		long in = DateUtil.parseMillis(activity.availInfo.getCheckIn());
		long nights = Math.max(1, DateUtil.daysBetween(in, DateUtil.parseMillis(activity.availInfo.getCheckOut())));
		for (long night = 0; night < nights; night++) {
			fee.add(DateUtil.formatDate(DateUtil.addDays(in, night), 1) + "  ￥" + (int) activity.roomInfo.getPrice() + " × "
					+ activity.roomCount + "间");
		}
		activity.startActivity(new Intent(activity, HotelFeeActivity.class).putStringArrayListExtra("fee", fee));
	}
}
