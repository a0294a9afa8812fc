package com.example.remind.view;

import android.content.Intent;
import android.view.View;

/**
 * OK: the day and time picked (or the time it came with) go back to the screen that asked (result 0).
 */
final class FinishClickListener implements View.OnClickListener {
	private final TimeSelectActivity mActivity;

	FinishClickListener(TimeSelectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("reminderDay", mActivity.reminderDay);
		intent.putExtra("reminderTime", mActivity.extraValue.length() > 0 ? mActivity.extraValue
				: mActivity.getIntent().getStringExtra("reminderTime"));
		mActivity.setResult(0, intent);
		mActivity.finish();
	}
}
