package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Keeping the order.
 */
final class CancelDismissListener implements DialogInterface.OnClickListener {
	private final HotelParticularsActivity mActivity;

	CancelDismissListener(HotelParticularsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
