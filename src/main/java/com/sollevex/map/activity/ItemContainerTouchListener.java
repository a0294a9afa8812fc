package com.sollevex.map.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * A night's row shows itself pressed while touched.
 */
final class ItemContainerTouchListener implements View.OnTouchListener {

	ItemContainerTouchListener(HotelFeeActivity.FeeAdapter adapter) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
		v.setBackgroundColor(down ? Color.LTGRAY : Color.TRANSPARENT);
		return false;
	}
}
