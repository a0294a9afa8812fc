package com.sollevex.map.activity;

import android.view.View;

/**
 * The order and guarantee screens' back button: asks first whether to leave what is unfinished.
 */
final class SubmitClickListener implements View.OnClickListener {
	private HotelFillOrderActivity mOrder;
	private HotelGuaranteeActivity mGuarantee;

	SubmitClickListener(HotelFillOrderActivity activity) {
		mOrder = activity;
	}

	SubmitClickListener(HotelGuaranteeActivity activity) {
		mGuarantee = activity;
	}

	@Override
	public void onClick(View v) {
		if (mOrder != null) {
			mOrder.confirmExit();
		} else {
			mGuarantee.showExitConfirm();
		}
	}
}
