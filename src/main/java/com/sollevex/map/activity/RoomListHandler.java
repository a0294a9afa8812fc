package com.sollevex.map.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.sollevex.map.info.RoomListInfo;

/**
 * The room screen's answers: 1537 the rooms (then the favourite button shows), 1538 none for the
 * day, 1539 the service not reached; a room booked: 513 it is to be had (the order screen opens
 * with it), 514 no answer, 515 sold out.
 */
final class RoomListHandler extends Handler {
	private final HotelParticularListActivity mActivity;

	RoomListHandler(HotelParticularListActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HotelParticularListActivity activity = mActivity;
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		HotelParticularListActivity.stopQuerying(activity);
		switch (msg.what) {
		case 1537:
			activity.roomList = (RoomListInfo) msg.getData().getSerializable("hotelRoomInfo");
			activity.roomAdapter.notifyDataSetChanged();
			activity.hiddenButton.setText(activity.hotelInfo.isFavorite() ? "已收藏" : "收藏");
			activity.hiddenButton.setVisibility(View.VISIBLE);
			break;
		case 1538:
			HotelParticularListActivity.showAlertDialog(activity, "该日期没有可预订的房间");
			break;
		case 513:
			activity.startActivity(new Intent(activity, HotelFillOrderActivity.class).putExtras(msg.getData()));
			break;
		case 515:
			HotelParticularListActivity.showAlertDialog(activity, "该房型已订完，请选择其他房型");
			break;
		default:
			HotelParticularListActivity.showAlertDialog(activity, "当前网络不稳定，请稍候再试");
			break;
		}
	}
}
