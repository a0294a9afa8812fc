package com.sollevex.map.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sollevex.map.service.model.HotelReservation;

/**
 * An order's details: 1025 shown, 1026 not found; 1281 cancelled (the details are asked again).
 */
final class HotelQueryHandler extends Handler {
	private final HotelParticularsActivity mActivity;

	HotelQueryHandler(HotelParticularsActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HotelParticularsActivity activity = mActivity;
		if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
			activity.mLoadingDialog.dismiss();
		}
		if (msg.what == 1025) {
			activity.mReservation = (HotelReservation) msg.getData().getSerializable("hotelRevervationInfo");
			HotelParticularsActivity.showReservationInfo(activity);
			activity.mRootLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 1281) {
			activity.queryReservation(msg.getData().getString("resIDValue"));
		} else {
			Toast.makeText(activity, "没有找到该订单", Toast.LENGTH_LONG).show();
		}
	}
}
