package com.sollevex.map.activity;

import android.content.DialogInterface;

/**
 * Staying with the guarantee.
 */
final class CancelExitListener implements DialogInterface.OnClickListener {
	private final HotelGuaranteeActivity mActivity;

	CancelExitListener(HotelGuaranteeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
