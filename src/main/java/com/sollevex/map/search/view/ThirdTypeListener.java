package com.sollevex.map.search.view;

import android.view.View;

/**
 * The item picker's third tab: lists the star levels (parameter type 2).
 */
final class ThirdTypeListener implements View.OnClickListener {
	private final ItemActivity mActivity;

	ThirdTypeListener(ItemActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.parameterType = 2;
		mActivity.adapter.setType(2);
	}
}
