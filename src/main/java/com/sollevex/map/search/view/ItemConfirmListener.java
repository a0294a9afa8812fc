package com.sollevex.map.search.view;

import android.view.View;

/**
 * The item picker's confirm button: leaves without an item picked.
 */
final class ItemConfirmListener implements View.OnClickListener {
	private final ItemActivity mActivity;

	ItemConfirmListener(ItemActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
