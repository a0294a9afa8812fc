package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Leaving the order unfinished: the order screen closes.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final HotelFillOrderActivity mActivity;

	ExitConfirmListener(HotelFillOrderActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.finish();
	}
}
