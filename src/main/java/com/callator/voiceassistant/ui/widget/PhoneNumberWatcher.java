package com.callator.voiceassistant.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A number typed replaces the one picked; the list of the contact's numbers folds away.
 */
final class PhoneNumberWatcher implements TextWatcher {
	private final WidgetPhoneRecharge mWidget;

	PhoneNumberWatcher(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mWidget.mPhoneNumber = s.toString();
		if (mWidget.mIsShowList) {
			mWidget.setMorePhoneNumberDown();
		}
	}
}
