package com.sollevex.map.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The guarantee screen's booking: 2305 made (the order's screen opens), 2306 no answer, 2307
 * refused.
 */
final class ReservationHandler extends Handler {
	private final HotelGuaranteeActivity mActivity;

	ReservationHandler(HotelGuaranteeActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HotelGuaranteeActivity activity = mActivity;
		if (activity.helper != null && activity.helper.isShowing()) {
			activity.helper.dismiss();
		}
		if (msg.what == 2305) {
			activity.startActivity(new Intent(activity, HotelOrderResActivity.class).putExtras(msg.getData()));
			activity.finish();
		} else if (msg.what == 2307) {
			Toast.makeText(activity, "担保失败，请检查信用卡信息", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "当前网络不稳定，请稍候再试", Toast.LENGTH_LONG).show();
		}
	}
}
