package com.sollevex.map.activity;

/**
 * Asks again whether the order's room is to be had (for so many rooms, when given), as the order
 * screen's availability check does (513, 514, 515).
 */
final class BackgroundTask implements Runnable {
	private final HotelFillOrderActivity mActivity;
	private final String mCode;
	private final String mRooms;

	BackgroundTask(HotelFillOrderActivity activity, String code, String hotelCode, String rooms) {
		mActivity = activity;
		mCode = code;
		mRooms = rooms;
	}

	@Override
	public void run() {
		if (mRooms != null) {
			mActivity.availInfo.setRoomCount(mRooms);
		}
		mActivity.new AvailabilityThread(mActivity, mCode, mActivity.handler).run();
	}
}
