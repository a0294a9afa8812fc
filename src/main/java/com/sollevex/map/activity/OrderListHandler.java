package com.sollevex.map.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.sollevex.map.info.HotelReservationListInfo;
import com.sollevex.map.service.model.UserUniqueInfo;

/**
 * The user's orders: 1537 listed, 1538 none.
 */
final class OrderListHandler extends Handler {
	private final HotelOrderListActivity mActivity;

	OrderListHandler(HotelOrderListActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HotelOrderListActivity a = mActivity;
		if (a.loadingDialog != null && a.loadingDialog.isShowing()) {
			a.loadingDialog.dismiss();
		}
		if (msg.what == 1537) {
			a.reservations = msg.getData().<HotelReservationListInfo>getParcelableArrayList("hotelReservationList");
			a.userInfo = (UserUniqueInfo) msg.getData().getSerializable("hotelUserUniqueInfo");
			a.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(a, "您还没有酒店订单", Toast.LENGTH_LONG).show();
		}
	}
}
