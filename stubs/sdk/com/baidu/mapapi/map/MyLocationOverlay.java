// Stand-in for the Baidu map SDK 2.x's own-position layer (com.baidu.mapapi.map): keeps the
// position it shows, and its marker.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

    private LocationData mData;
    private android.graphics.drawable.Drawable mMarker;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setMarker(android.graphics.drawable.Drawable marker) {
        mMarker = marker;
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
