// Stand-in for the Baidu map SDK 2.x's own-position layer (com.baidu.mapapi.map): keeps the
// position it shows.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

    private LocationData mData;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        mData = data;
    }

    public LocationData getMyLocation() {
        return mData;
    }

    public boolean enableCompass() {
        return true;
    }
}
