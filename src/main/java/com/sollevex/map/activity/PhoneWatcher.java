package com.sollevex.map.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The phone typed on the order screen is the guest's; paying waits for both name and phone.
 */
final class PhoneWatcher implements TextWatcher {
	private final HotelFillOrderActivity mActivity;

	PhoneWatcher(HotelFillOrderActivity activity) {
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
		mActivity.userPhone = s.toString().trim();
		mActivity.updateSubmitButton();
	}
}
