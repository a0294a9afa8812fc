package com.example.remind.view;

import android.content.Intent;
import android.view.View;

import com.example.remind.common.RemindTimeCache;

/**
 * Time: the reminder's day and time are picked (TimeSelectActivity, whose answer comes to onActivityResult).
 */
final class PickTimeClickListener implements View.OnClickListener {
	private final RemindESActivity mActivity;

	PickTimeClickListener(RemindESActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity, TimeSelectActivity.class);
		intent.putExtra("repeatFlag", mActivity.repeatCode);
		intent.putExtra("reminderDay", RemindTimeCache.selectedDay);
		intent.putExtra("reminderTime", RemindTimeCache.selectedTime);
		mActivity.startActivityForResult(intent, 0);
	}
}
