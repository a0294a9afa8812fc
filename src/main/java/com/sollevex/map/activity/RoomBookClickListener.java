package com.sollevex.map.activity;

import android.view.View;

/**
 * A room's book button asks the hotel service whether that room is to be had for the stay.
 */
final class RoomBookClickListener implements View.OnClickListener {
	private final HotelParticularListActivity.RoomAdapter mAdapter;
	private final int mPosition;

	RoomBookClickListener(HotelParticularListActivity.RoomAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		HotelParticularListActivity activity = (HotelParticularListActivity) mAdapter.context;
		activity.loadingDialog = LoadingDialog.createDialog(activity, false);
		LoadingDialog.setMessageText("查询中...");
		activity.loadingDialog.show();
		activity.new RoomQueryThread(activity, activity.roomList.getRooms().get(mPosition).getRoomId(), mPosition, activity.handler).start();
	}
}
