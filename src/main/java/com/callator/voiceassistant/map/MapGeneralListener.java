package com.callator.voiceassistant.map;

import android.content.Context;

import com.baidu.mapapi.MKGeneralListener;
import com.callator.voiceassistant.map.util.LogUtil;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * The map engine's states, for BdMapUtil: a network error is shown, a refused key is logged.
 */
final class MapGeneralListener implements MKGeneralListener {
	private final Context mContext;

	MapGeneralListener(Context context) {
		mContext = context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			ToastUtil.showShortToast(mContext, "您的网络出错啦！");
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		LogUtil.e("BdMapUtil onGetPermissionState " + iError);
	}
}
