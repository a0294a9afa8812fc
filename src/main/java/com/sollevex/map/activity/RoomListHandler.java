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
		HotelParticularListActivity a = mActivity;
		if (a.loadingDialog != null && a.loadingDialog.isShowing()) {
			a.loadingDialog.dismiss();
		}
		HotelParticularListActivity.stopQuerying(a);
		switch (msg.what) {
		case 1537:
			a.roomList = (RoomListInfo) msg.getData().getSerializable("hotelRoomInfo");
			a.roomAdapter.notifyDataSetChanged();
			a.hiddenButton.setText(a.hotelInfo.isFavorite() ? "已收藏" : "收藏");
			a.hiddenButton.setVisibility(View.VISIBLE);
			break;
		case 1538:
			HotelParticularListActivity.showAlertDialog(a, "该日期没有可预订的房间");
			break;
		case 513:
			a.startActivity(new Intent(a, HotelFillOrderActivity.class).putExtras(msg.getData()));
			break;
		case 515:
			HotelParticularListActivity.showAlertDialog(a, "该房型已订完，请选择其他房型");
			break;
		default:
			HotelParticularListActivity.showAlertDialog(a, "当前网络不稳定，请稍候再试");
			break;
		}
	}
}
