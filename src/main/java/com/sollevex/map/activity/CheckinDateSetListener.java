package com.sollevex.map.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.sollevex.map.util.DateUtil;

import java.util.Calendar;

/**
 * The date picked is the new check-in date.
 */
final class CheckinDateSetListener implements DatePickerDialog.OnDateSetListener {
	private final HotelChooseDateActivity mActivity;

	CheckinDateSetListener(HotelChooseDateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mActivity.checkinTime);
		c.set(year, month, day);
		mActivity.checkinTime = c.getTimeInMillis();
		mActivity.checkinDateText.setText(DateUtil.formatDate(mActivity.checkinTime, 0));
	}
}
