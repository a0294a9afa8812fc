package com.sollevex.map.activity;

import android.view.View;
import android.widget.Toast;

/**
 * A room's row tells how to book it.
 */
final class RoomItemClickListener implements View.OnClickListener {
	private final HotelParticularListActivity.RoomAdapter mAdapter;

	RoomItemClickListener(HotelParticularListActivity.RoomAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(mAdapter.context, "点击预订按钮预订该房型", Toast.LENGTH_SHORT).show();
	}
}
