package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * Opens or folds the list of the contact's numbers.
 */
final class MoreNumbersClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	MoreNumbersClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		if (mWidget.mIsShowList) {
			mWidget.setMorePhoneNumberDown();
		} else {
			mWidget.setMorePhoneNumberUp();
		}
	}
}
