package com.callator.voiceassistant.map.route;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * The route screen's search answers: the route drawn, its steps (or bus lines) kept for the list
 * button, which then works.
 */
final class RouteSearchInitListener implements MKSearchListener {
	private final BdMapRouteMapActivity mActivity;

	RouteSearchInitListener(BdMapRouteMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		mActivity.mDialog.dismiss();
		if (mActivity.mRoutePlan.setWalkRoutePlan(result, error, mActivity.mMapView, mActivity.mRouteOverlay)) {
			mActivity.mWalkMKRoute = result.getPlan(0).getRoute(0);
			mActivity.putRouteData(mActivity.mWalkMKRoute);
			mActivity.setRouteBtnClick(true);
		}
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		mActivity.mDialog.dismiss();
		if (mActivity.mRoutePlan.setBusRoutePlan(result, error, mActivity.mMapView, mActivity.mTransitOverlay)) {
			mActivity.mTransitRoutePlan = result.getPlan(0);
			mActivity.putBusData(mActivity.mTransitRoutePlan);
			mActivity.setRouteBtnClick(true);
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		mActivity.mDialog.dismiss();
		if (mActivity.mRoutePlan.setCarRoutePlan(result, error, mActivity.mMapView, mActivity.mRouteOverlay)) {
			mActivity.mCarMKRoute = result.getPlan(0).getRoute(0);
			mActivity.putRouteData(mActivity.mCarMKRoute);
			mActivity.setRouteBtnClick(true);
		}
	}
}
