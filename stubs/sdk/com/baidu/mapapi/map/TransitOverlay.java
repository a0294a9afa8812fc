// Stand-in for the Baidu map SDK 2.x's transit layer (com.baidu.mapapi.map): keeps the plan it
// shows and the span of its ends, in millionths of a degree.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

    private MKTransitRoutePlan mPlan;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        mPlan = plan;
    }

    public int getLatSpanE6() {
        return mPlan == null ? 0 : Math.abs(mPlan.getEnd().getLatitudeE6() - mPlan.getStart().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return mPlan == null ? 0 : Math.abs(mPlan.getEnd().getLongitudeE6() - mPlan.getStart().getLongitudeE6());
    }
}
