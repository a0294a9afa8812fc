package com.sollevex.map.activity;

import android.widget.CompoundButton;

/**
 * The filter screen's check box: preferred hotels only.
 */
final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final FilterActivity mActivity;

	FilterCheckListener(FilterActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mActivity.filterVO.setPreferred(isChecked);
	}
}
