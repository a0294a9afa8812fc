package com.sollevex.map.search.view;

import android.view.View;

/**
 * The item picker's first tab: lists the price (parameter type 0).
 */
final class FirstTypeListener implements View.OnClickListener {
	private final ItemActivity mActivity;

	FirstTypeListener(ItemActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.parameterType = 0;
		mActivity.adapter.setType(0);
	}
}
