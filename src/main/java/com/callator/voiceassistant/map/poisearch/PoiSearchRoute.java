/*
 * Wires an MKSearch to a RouteSearchListener that carries the destination, map view and route
 * overlay, so the search's route results are handled with exactly those objects.
 */
package com.callator.voiceassistant.map.poisearch;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 搜索起始点到目的地的路线
 * 
 */
public class PoiSearchRoute {
    Context context;
    
    public PoiSearchRoute(Context context) {
        this.context = context;
    }
    
    public void initSearch(MKSearch mkSearch, MapView view, BMapManager mapManager, RouteOverlay overlay, GeoPoint end1) {
        mkSearch.init(mapManager, new RouteSearchListener(this, end1, view, overlay));
    }
}
