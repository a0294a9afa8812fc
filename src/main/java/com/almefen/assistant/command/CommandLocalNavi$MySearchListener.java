/*
 * Handles Baidu geocoding results for a CommandLocalNavi's start place by copying the found point
 * and its degree coordinates into the command. When a travel mode was recognized, the command's
 * handler receives message 1; otherwise the widget and the map bundle are refreshed with the new
 * coordinates. The other search callbacks do nothing.
 */
package com.almefen.assistant.command;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

public class CommandLocalNavi$MySearchListener implements MKSearchListener
{
	final CommandLocalNavi navi;

	public CommandLocalNavi$MySearchListener(CommandLocalNavi paramCommandLocalNavi)
	{
		this.navi = paramCommandLocalNavi;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo paramMKAddrInfo, int paramInt)
	{
		if (paramMKAddrInfo == null) {
			// A failed geocode is reported only when a travel mode was recognized; otherwise
			// nothing happens.
			if (navi.modeFound)
				navi.resultHandler.sendEmptyMessage(0);
		} else {

			navi.geoPoint = paramMKAddrInfo.geoPt;
			// Converts E6 to degrees, e.g. 121456789 / 1000000.0 = 121.456789.
			navi.latitude = (navi.geoPoint.getLatitudeE6() / 1000000.0D);
			navi.longitude = (navi.geoPoint.getLongitudeE6() / 1000000.0D);

			if (navi.autoRoute) {
				navi.resultHandler.sendEmptyMessage(1);
			} else {
				// initWidgetData acts only if a NaviWidget already exists; initMapData refreshes
				// the bundle used to open the map.
				navi.initWidgetData();
				navi.initMapData();
			}
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult paramMKBusLineResult, int paramInt)
	{
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult paramMKDrivingRouteResult, int paramInt)
	{
	}

	@Override
	public void onGetPoiDetailSearchResult(int paramInt1, int paramInt2)
	{
	}

	@Override
	public void onGetPoiResult(MKPoiResult paramMKPoiResult, int paramInt1, int paramInt2)
	{
	}

	@Override
	public void onGetRGCShareUrlResult(String paramString, int paramInt)
	{
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult paramMKSuggestionResult, int paramInt)
	{
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult paramMKTransitRouteResult, int paramInt)
	{
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult paramMKWalkingRouteResult, int paramInt)
	{
	}
}
