package com.sollevex.map.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The name typed on the order screen is the guest's; paying waits for both name and phone.
 */
final class NameWatcher implements TextWatcher {
	private final HotelFillOrderActivity mActivity;

	NameWatcher(HotelFillOrderActivity activity) {
		mActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mActivity.userName = s.toString().trim();
		mActivity.updateSubmitButton();
	}
}
