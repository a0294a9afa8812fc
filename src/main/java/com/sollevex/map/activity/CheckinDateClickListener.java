package com.sollevex.map.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * The check-in date opens a date picker on it.
 */
final class CheckinDateClickListener implements View.OnClickListener {
	private final HotelChooseDateActivity mActivity;

	CheckinDateClickListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mActivity.checkinTime);
		new DatePickerDialog(mActivity, mActivity.dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
