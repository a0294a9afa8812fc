package com.sollevex.map.search.view;

import android.view.View;

/**
 * The item picker's second tab: lists the brands (parameter type 1).
 */
final class SecondTypeListener implements View.OnClickListener {
	private final ItemActivity mActivity;

	SecondTypeListener(ItemActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.parameterType = 1;
		mActivity.adapter.setType(1);
	}
}
