package com.sollevex.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A bank picked: answered to the guarantee screen (1794, its position).
 */
final class CardTypeItemClickListener implements View.OnClickListener {
	private final HotelChooseCardTypeActivity.CardTypeAdapter mAdapter;
	private final int mPosition;

	CardTypeItemClickListener(HotelChooseCardTypeActivity.CardTypeAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		Activity activity = (Activity) mAdapter.context;
		activity.setResult(1794, new Intent().putExtra("position", mPosition));
		activity.finish();
	}
}
