// Stand-in for the Baidu map SDK 2.x's walking or driving plan (com.baidu.mapapi.search): one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {

    private final MKRoute mRoute;

    MKRoutePlan(MKRoute route) {
        mRoute = route;
    }

    public MKRoute getRoute(int index) {
        return mRoute;
    }
}
