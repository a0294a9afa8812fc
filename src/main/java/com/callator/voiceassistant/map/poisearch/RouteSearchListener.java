package com.callator.voiceassistant.map.poisearch;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * The walk to a place found: drawn on the map, which then shows the place.
 */
final class RouteSearchListener implements MKSearchListener {
	private final PoiSearchRoute mRoute;
	private final GeoPoint mEnd;
	private final MapView mMapView;
	private final RouteOverlay mOverlay;

	RouteSearchListener(PoiSearchRoute route, GeoPoint end, MapView mapView, RouteOverlay overlay) {
		mRoute = route;
		mEnd = end;
		mMapView = mapView;
		mOverlay = overlay;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		if (error != 0 || result == null) {
			ToastUtil.showShortToast(mRoute.context, "抱歉，未找到结果");
			return;
		}
		mOverlay.setData(result.getPlan(0).getRoute(0));
		mMapView.getOverlays().add(mOverlay);
		mMapView.getController().animateTo(mEnd);
		mMapView.refresh();
	}
}
