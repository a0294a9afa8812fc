package com.callator.voiceassistant.map.route;

import android.os.Handler;
import android.os.Message;

import com.callator.base.common.utl.BaseContext;

/**
 * The route screen's searches: ROUTE_PLAN_WALK (0), ROUTE_PLAN_BUS (1) or ROUTE_PLAN_CAR (2)
 * between its start and end, in the city the phone is in.
 */
final class RouteHandler extends Handler {
	private final BdMapRouteMapActivity mActivity;

	RouteHandler(BdMapRouteMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String city = new BaseContext(mActivity).getGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "");
		mActivity.mCurrentType = msg.what;
		mActivity.setStatusIcon(msg.what);
		if (msg.what == 0) {
			mActivity.mMKSearch.walkingSearch(city, mActivity.startNode, city, mActivity.endNode);
		} else if (msg.what == 1) {
			mActivity.mMKSearch.transitSearch(city, mActivity.startNode, mActivity.endNode);
		} else if (msg.what == 2) {
			mActivity.mMKSearch.drivingSearch(city, mActivity.startNode, city, mActivity.endNode);
		}
	}
}
