package com.sollevex.map.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list screen's TopBar stay there, not reaching the map below.
 */
final class TopBarTouchListener implements View.OnTouchListener {

	TopBarTouchListener(HotelListActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
