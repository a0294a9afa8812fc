package com.example.remind.view;

import android.widget.RadioGroup;

import com.example.remind.R;

/**
 * On or off picked for the reminder being edited.
 */
final class RepeatCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final RemindESActivity mActivity;

	RepeatCheckedListener(RemindESActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mActivity.remindType = checkedId == R.id.btn_evs_RepeatNo ? 1 : 2;
	}
}
