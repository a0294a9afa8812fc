package com.sollevex.map.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list screen's RightPanel stay there, not reaching the map below.
 */
final class RightPanelTouchListener implements View.OnTouchListener {

	RightPanelTouchListener(HotelListActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
