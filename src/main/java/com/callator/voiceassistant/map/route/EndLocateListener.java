package com.callator.voiceassistant.map.route;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * With only the end named, the start is where the phone is: once located, the route is searched.
 */
final class EndLocateListener implements Locate.ILocateComplete {
	private final BdMapRouteMapActivity mActivity;

	EndLocateListener(BdMapRouteMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void locComplete(BDLocation bdLocation, boolean isSuccess) {
		if (!isSuccess) {
			mActivity.mDialog.dismiss();
			ToastUtil.showShortToast(mActivity, "定位失败，请重新定位");
			return;
		}
		mActivity.startNode.pt = new GeoPoint((int) (bdLocation.getLatitude() * 1E6), (int) (bdLocation.getLongitude() * 1E6));
		mActivity.mHandler.sendEmptyMessage(mActivity.mDrivingType);
	}
}
