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
		HotelOrderListActivity activity = mActivity;
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 1537) {
			activity.reservations = msg.getData().<HotelReservationListInfo>getParcelableArrayList("hotelReservationList");
			activity.userInfo = (UserUniqueInfo) msg.getData().getSerializable("hotelUserUniqueInfo");
			activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "您还没有酒店订单", Toast.LENGTH_LONG).show();
		}
	}
}
