package com.sollevex.map.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The card's expiry picked: shown as yyyy-MM.
 */
final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
	private final HotelGuaranteeActivity mActivity;

	DateSetHandler(HotelGuaranteeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		mActivity.dateText.setText(String.format("%d-%02d", year, month + 1));
	}
}
