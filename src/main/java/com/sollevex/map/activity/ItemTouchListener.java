package com.sollevex.map.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row shows itself pressed while touched.
 */
final class ItemTouchListener implements View.OnTouchListener {
	private final HotelListActivity.HotelListAdapter.ViewHolder mHolder;

	ItemTouchListener(HotelListActivity.HotelListAdapter adapter, HotelListActivity.HotelListAdapter.ViewHolder holder) {
		mHolder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
		mHolder.thumbnail.setBackgroundColor(down ? Color.LTGRAY : Color.TRANSPARENT);
		return false;
	}
}
