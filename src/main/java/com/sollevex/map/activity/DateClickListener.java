package com.sollevex.map.activity;

import android.view.View;

import java.util.Calendar;

/**
 * The card's expiry row opens a year-and-month picker.
 */
final class DateClickListener implements View.OnClickListener {
	private final HotelGuaranteeActivity mActivity;

	DateClickListener(HotelGuaranteeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		mActivity.datePickerDialog = mActivity.new HiddenDayDatePickerDialog(mActivity, mActivity.dateSetListener,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		mActivity.datePickerDialog.show();
	}
}
