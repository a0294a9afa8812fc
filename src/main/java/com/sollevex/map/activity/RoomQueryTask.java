package com.sollevex.map.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sollevex.map.info.GuestRoom;
import com.sollevex.map.info.RoomListInfo;
import com.sollevex.map.service.HotelQueryHelper;
import com.sollevex.map.util.DateUtil;

import java.util.Iterator;

/**
 * Asks for the hotel's rooms again (only those left, when asked so), answering as the first load
 * does: 1537 the rooms, 1538 none, 1539 the service not reached.
 */
final class RoomQueryTask implements Runnable {
	private final HotelParticularListActivity mActivity;
	private final boolean mAvailableOnly;
	private final Handler mHandler;

	RoomQueryTask(HotelParticularListActivity activity, boolean availableOnly, Handler handler) {
		mActivity = activity;
		mAvailableOnly = availableOnly;
		mHandler = handler;
	}

	@Override
	public void run() {
		RoomListInfo rooms;
		try {
			rooms = DateUtil.queryRoomList(HotelQueryHelper.queryUserInfo(mActivity, DateUtil.getUserKey(mActivity)).getUniqueInfo(),
					mActivity.hotelInfo.getHotelId(), mActivity.checkinTime);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(1539);
			return;
		}
		for (Iterator<GuestRoom> i = rooms.getRooms().iterator(); mAvailableOnly && i.hasNext();) {
			if (!i.next().isAvailable()) {
				i.remove();
			}
		}
		if (rooms.getRooms().isEmpty()) {
			mHandler.sendEmptyMessage(1538);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("hotelRoomInfo", rooms);
		Message message = mHandler.obtainMessage(1537);
		message.setData(bundle);
		message.sendToTarget();
	}
}
