package com.sollevex.map.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The arrival row offers the latest arrival times; the one picked is the order's, and the order is
 * shown again with it (a late arrival at a room held only until its hour asks for a guarantee).
 */
final class ArrivalClickListener implements View.OnClickListener {
	static final String[] TIMES = { "18:00:00", "20:00:00", "22:00:00", "23:59:00" };
	private final HotelFillOrderActivity mActivity;

	ArrivalClickListener(HotelFillOrderActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] labels = new String[TIMES.length];
		for (int i = 0; i < TIMES.length; i++) {
			labels[i] = TIMES[i].substring(0, 5) + "之前";
		}
		new AlertDialog.Builder(mActivity).setTitle("最晚到店时间").setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mActivity.arrivalTime = TIMES[which];
				mActivity.populateViews();
			}
		}).show();
	}
}
