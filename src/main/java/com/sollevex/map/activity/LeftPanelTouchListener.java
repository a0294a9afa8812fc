package com.sollevex.map.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list screen's LeftPanel stay there, not reaching the map below.
 */
final class LeftPanelTouchListener implements View.OnTouchListener {

	LeftPanelTouchListener(HotelListActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
