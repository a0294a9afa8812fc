package com.sollevex.map.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotels' layer of the map: a marker view at each hotel's point.
 */
public class HotelOverlay extends Overlay {

	private final List<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	private final List<View> mMarkers = new ArrayList<View>();

	public HotelOverlay(Drawable defaultMarker, MapView mapView, Context context) {
	}

	public void addMarker(GeoPoint point, View marker) {
		mPoints.add(point);
		mMarkers.add(marker);
	}

	public void removeAll() {
		mPoints.clear();
		mMarkers.clear();
	}

	public List<View> getMarkers() {
		return mMarkers;
	}
}
