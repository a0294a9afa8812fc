package com.callator.voiceassistant.map.myloc;

import com.baidu.location.BDLocation;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * The position map opened without a position: once located, the map shows where the phone is.
 */
final class LocateCompleteListener implements Locate.ILocateComplete {
	private final MyLocMapActivity mActivity;

	LocateCompleteListener(MyLocMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void locComplete(BDLocation bdLocation, boolean isSuccess) {
		if (isSuccess) {
			BdMapMyLocUtil.setMyLoc(bdLocation, mActivity.mMapView);
		} else {
			ToastUtil.showShortToast(mActivity, "定位失败，请重新定位");
		}
	}
}
