package com.callator.voiceassistant.map.poisearch;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * BdMapGeoCoder's search answers: the point found for the address goes to its IAddrToGeoCoder.
 */
final class GeoSearchInitListener implements MKSearchListener {
	private final BdMapGeoCoder mCoder;

	GeoSearchInitListener(BdMapGeoCoder coder) {
		mCoder = coder;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		mCoder.mIsSuccess = error == 0 && result != null;
		mCoder.mGeoPoint = mCoder.mIsSuccess ? result.geoPt : null;
		if (mCoder.mAddrToGeoCoder != null) {
			mCoder.mAddrToGeoCoder.addrToPointComplete(mCoder.mGeoPoint, mCoder.mIsSuccess);
		}
	}
}
