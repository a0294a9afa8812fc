// Stand-in for the Baidu map SDK 2.x's map controller (com.baidu.mapapi.map): moves the map view's
// centre and sets its zoom level (3 to 19, as the SDK's); with no renderer there is no animation.
// Each move of the centre is told to the map view's listener (MKMapViewListener).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    GeoPoint mCenter;
    float mZoom = 12;
    MKMapViewListener mListener;

    MapController() {
    }

    public void setCenter(GeoPoint center) {
        mCenter = center;
        if (mListener != null) {
            mListener.onMapMoveFinish();
        }
    }

    public void animateTo(GeoPoint center) {
        setCenter(center);
    }

    public float setZoom(float zoom) {
        mZoom = Math.max(3, Math.min(19, zoom));
        return mZoom;
    }

    /**
     * The level at which the span (millionths of a degree) fits a screen of about 1000 pixels: at
     * level z the world's 360 degrees are 256 x 2^z pixels wide.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        double span = Math.max(1, Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6)));
        setZoom((float) Math.floor(Math.log(360E6 * 1000 / (256 * span)) / Math.log(2)));
    }

    public void enableClick(boolean enable) {
    }
}
