package com.callator.voiceassistant.map.myloc;

import android.view.View;

import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * The position map's traffic button: the traffic layer on or off, kept for the map screens.
 */
final class TrafficToggleListener implements View.OnClickListener {
	private final MyLocMapActivity mActivity;

	TrafficToggleListener(MyLocMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.mTrafficStatus = !mActivity.mTrafficStatus;
		mActivity.mMapView.setTraffic(mActivity.mTrafficStatus);
		mActivity.mPreContext.setPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", mActivity.mTrafficStatus);
		mActivity.mImgTraffic.setImageResource(mActivity.mTrafficStatus ? R.drawable.icon_traffic_light_on : R.drawable.icon_traffic_light_off);
		ToastUtil.showShortToast(mActivity, mActivity.mTrafficStatus ? "实时路况已开启" : "实时路况已关闭");
		mActivity.mMapView.refresh();
	}
}
