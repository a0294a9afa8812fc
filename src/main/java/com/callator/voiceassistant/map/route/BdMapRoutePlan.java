/*
 * Draws route search results and the user's position onto a Baidu MapView. Each of the three route
 * setters takes a search result and error code from the map SDK. On success it replaces every
 * overlay with the given route overlay, redraws, zooms so the whole route fits, and pans to the
 * route's start. On failure it shows a "no result" toast and returns false. setCenterPoint adds a
 * location marker instead of clearing, so calling a route setter afterwards removes that marker.
 */
package com.callator.voiceassistant.map.route;

import android.content.Context;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.util.ToastUtil;

/**
 * 计算路线规划的类，完成以下功能
 * 1、在相关的Overlay里进行赋值，画线，定位位置等 2、将所有路线规则做一个封装，方便调用
 */

public class BdMapRoutePlan {

	/**
	 * Used only as the Context for the failure toasts.
	 */
	Context context;

	public BdMapRoutePlan(Context context) {
		this.context = context;
	}

	/**
	 * 将步行路线的数据传进MapView里，完成overlay的功能
	 * 
	 * @return 如果成功返回true，失败则返回false
	 */
	public boolean setWalkRoutePlan(MKWalkingRouteResult res, int error,
			MapView mapView, RouteOverlay routeOverlay) {
		boolean isWork = true;
		// Success needs both error code 0 and a non-null result; either failing gives the toast
		// and false.
		if (error == 0 && res != null) {

			// Only the first plan's first route is drawn; any other plans or routes in the result
			// are ignored.
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// clear() empties the whole overlay list, including a location overlay added by
			// setCenterPoint, so the new route is the only layer left.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			// The span is read from the overlay after setData, so it covers the route that was
			// just set.
			mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			mapView.getController().animateTo(res.getStart().pt);

		} else {
			ToastUtil.showShortToast(context, "抱歉，未找到结果");
			isWork = false;
		}
		return isWork;
	}

	/**
	 * 将公交路线的数据传进MapView里，完成overlay的功能
	 * 
	 * @return 如果成功返回true，失败则返回false
	 */
	public boolean setBusRoutePlan(MKTransitRouteResult res, int error,
			MapView mapView, TransitOverlay routeOverlay) {
		boolean isWork = true;
		if (error == 0 && res != null) {
			mapView.getOverlays().clear();
			// A transit result is drawn as a whole plan rather than a single route, so
			// TransitOverlay takes getPlan(0) directly.
			routeOverlay.setData(res.getPlan(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			// 使用zoomToSpan()缩放地图，使路线能完全显示在地图上
			mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			// 移动到规划后的启点
			mapView.getController().animateTo(res.getStart().pt);
		} else {
			ToastUtil.showShortToast(context, "抱歉，未找到结果");
			isWork = false;
		}
		return isWork;
	}

	/**
	 * 将驾车路线的数据传进MapView里，完成overlay的功能
	 * 
	 * @return 如果成功返回true，失败则返回false
	 */
	public boolean setCarRoutePlan(MKDrivingRouteResult res, int error,
			MapView mapView, RouteOverlay routeOverlay) {
		boolean isWork = true;
		// Same success test and drawing sequence as the walking case, applied to a driving result.
		if (error == 0 && res != null) {
			// mapView.getOverlays().clear添加如果没有会发生点上一次路线和线的重叠
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			mapView.getController().animateTo(res.getStart().pt);
		} else {
			ToastUtil.showShortToast(context, "抱歉，未找到结果");
			isWork = false;
		}
		return isWork;
	}

	/**
	 * 将定位点传进MapView中
	 * 
	 * @param dMylatitude
	 *            　我的定位位置纬度
	 * @param dMylonitude
	 *            　我的定位位置经度
	 */
	public void setCenterPoint(MapView mapView, double dMylatitude, double dMylonitude) {
		// Degrees are scaled to integer microdegrees, e.g. 39.9 becomes 39900000; the int cast
		// truncates toward zero.
		GeoPoint mPoint = new GeoPoint((int) (dMylatitude * 1E6),
				(int) (dMylonitude * 1E6));
		mapView.getController().setCenter(mPoint);
		
		// 使用mapapi包自带的MyLocationOverlay类来显示定位点
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
		LocationData locationData = new LocationData();
		locationData.latitude = dMylatitude;
		locationData.longitude = dMylonitude;
		// Fixed heading value for the marker; it does not come from any sensor reading.
		locationData.direction = 2.0f;
		// 设置定位数据
		myLocationOverlay.enableCompass();
		myLocationOverlay.setData(locationData);
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();
		// 移动到某经纬度
		GeoPoint mPoint2 = new GeoPoint((int) (locationData.latitude * 1E6),
				(int) (locationData.longitude * 1E6));
		mapView.getController().animateTo(mPoint2);
	}
}
