// Stand-in for the Baidu map SDK 2.x's places layer (com.baidu.mapapi.map): keeps the places it
// marks.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {

    private ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

    public PoiOverlay(Activity activity, MapView mapView) {
    }

    public void setData(ArrayList<MKPoiInfo> pois) {
        mPois = pois;
    }
}
