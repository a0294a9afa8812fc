package com.sollevex.map.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * A favourite's row shows itself pressed while touched.
 */
final class HotelItemTouchListener implements View.OnTouchListener {
	private final View mView;

	HotelItemTouchListener(HotelCollectionActivity.HotelAdapter adapter, HotelCollectionActivity.HotelAdapter.HotelViewHolder holder) {
		mView = holder.itemLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
		mView.setBackgroundColor(down ? Color.LTGRAY : Color.TRANSPARENT);
		return false;
	}
}
