// Stand-in for the Baidu map SDK 2.x's search listener (com.baidu.mapapi.search): the answers of
// MKSearch, on the main thread; error 0 is success, 100 nothing found (the result is then null).
// A listener takes the answers it wants.
package com.baidu.mapapi.search;

public interface MKSearchListener {

    default void onGetAddrResult(MKAddrInfo result, int error) {
    }

    default void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    default void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
    }

    default void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
    }

    default void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }
}
