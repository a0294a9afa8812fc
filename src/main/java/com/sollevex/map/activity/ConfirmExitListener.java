package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Leaving the guarantee unfinished: the screen closes.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	private final HotelGuaranteeActivity mActivity;

	ConfirmExitListener(HotelGuaranteeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.finish();
	}
}
