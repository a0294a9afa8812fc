package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.sollevex.map.info.HotelReservationListInfo;

/**
 * An order of the list opens its details.
 */
final class OrderItemClickListener implements View.OnClickListener {
	private final HotelOrderListActivity.ReservationAdapter mAdapter;
	private final int mPosition;

	OrderItemClickListener(HotelOrderListActivity.ReservationAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		HotelOrderListActivity activity = (HotelOrderListActivity) v.getContext();
		HotelReservationListInfo order = activity.reservations.get(mPosition);
		activity.startActivity(new Intent(activity, HotelParticularsActivity.class).putExtra("resIDValue", order.getOrderId())
				.putExtra("hotelName", order.getHotelName()).putExtra("roomName", order.getRoomName())
				.putExtra("userUniqueInfo", activity.userInfo));
	}
}
