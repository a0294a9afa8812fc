package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * The note read.
 */
final class AlertConfirmListener implements DialogInterface.OnClickListener {
	private final HotelParticularListActivity mActivity;

	AlertConfirmListener(HotelParticularListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
