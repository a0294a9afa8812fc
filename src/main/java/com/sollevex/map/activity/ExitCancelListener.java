package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Staying with the order.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	private final HotelFillOrderActivity mActivity;

	ExitCancelListener(HotelFillOrderActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
