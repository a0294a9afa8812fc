package com.sollevex.map.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list screen's MapOverlay stay there, not reaching the map below.
 */
final class MapOverlayTouchListener implements View.OnTouchListener {

	MapOverlayTouchListener(HotelListActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
