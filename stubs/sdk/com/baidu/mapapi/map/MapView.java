// Stand-in for the Baidu map SDK 2.x's map view (com.baidu.mapapi.map): the map engine and its
// tiles are a renderer that can't be had, so this is a plain view that keeps what the app sets on
// it: the centre, the zoom level, the overlays, the traffic layer and the zoom buttons.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final MapController mController = new MapController();
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private boolean mTraffic;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener hears each move of the map's centre (MapController). */
    public void regMapViewListener(com.baidu.mapapi.BMapManager manager, MKMapViewListener listener) {
        mController.mListener = listener;
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public GeoPoint getMapCenter() {
        return mController.mCenter;
    }

    public float getZoomLevel() {
        return mController.mZoom;
    }

    public void setTraffic(boolean traffic) {
        mTraffic = traffic;
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    /** Draws the overlays anew. */
    public void refresh() {
        invalidate();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        mOverlays.clear();
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onRestoreInstanceState(Bundle state) {
    }
}
