// Stand-in for the Baidu map SDK 2.x's route layer (com.baidu.mapapi.map): keeps the route it shows
// and the span of its points, in millionths of a degree.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

    private MKRoute mRoute;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        mRoute = route;
    }

    public MKRoute getRoute() {
        return mRoute;
    }

    public int getLatSpanE6() {
        return mRoute == null ? 0 : Math.abs(mRoute.getEnd().getLatitudeE6() - mRoute.getStart().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return mRoute == null ? 0 : Math.abs(mRoute.getEnd().getLongitudeE6() - mRoute.getStart().getLongitudeE6());
    }
}
