package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

/**
 * The bank row opens the banks, the one chosen marked; the answer (1794) is the one picked.
 */
final class RootClickListener implements View.OnClickListener {
	private final HotelGuaranteeActivity mActivity;

	RootClickListener(HotelGuaranteeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivityForResult(new Intent(mActivity, HotelChooseCardTypeActivity.class)
				.putExtra("hotelCardType", mActivity.bankNames).putExtra("position", mActivity.typeIndex), 1794);
	}
}
