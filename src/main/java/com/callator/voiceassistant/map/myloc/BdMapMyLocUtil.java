/*
 * Places a "my location" marker on a Baidu MapView, either from a BDLocation fix or from a plain
 * latitude/longitude pair. Each method fills a LocationData, wraps it in a new MyLocationOverlay,
 * adds that overlay to the map's overlay list and calls refresh so it is drawn. The methods differ
 * in how they handle zoom, centring, compass and click handling.
 */
package com.callator.voiceassistant.map.myloc;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BdMapMyLocUtil {
    /**
     * Converts the fix to microdegrees for animateTo by multiplying by 1e6 and truncating, so
     * latitude 31.2304 becomes 31230400. The overlay is added to the list rather than replacing
     * one added earlier.
     */
    public static void setMyLoc(BDLocation bdLocation, MapView mapView) {        
        mapView.setBuiltInZoomControls(true);
        
        LocationData locationData = new LocationData();
        locationData.latitude = bdLocation.getLatitude();  
        locationData.longitude = bdLocation.getLongitude();
        locationData.accuracy = bdLocation.getRadius();      
        locationData.direction = bdLocation.getDerect();  
        
        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
        myLocationOverlay.setData(locationData);
        mapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mapView.getController().setZoom(16);
        mapView.refresh();
        mapView.getController().animateTo(new GeoPoint((int)(locationData.latitude*1e6), (int)(locationData.longitude*1e6)));
    }
    
    /**
     * Draws the same overlay as setMyLoc but leaves the zoom level and map centre unchanged, and
     * turns on click handling instead.
     */
    public static void setMyLoc2(BDLocation bdLocation, MapView mapView) {                
        LocationData locationData = new LocationData();
        locationData.latitude = bdLocation.getLatitude();  
        locationData.longitude = bdLocation.getLongitude();
        locationData.accuracy = bdLocation.getRadius();      
        locationData.direction = bdLocation.getDerect();  
        
        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
        myLocationOverlay.setData(locationData);
        mapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mapView.getController().enableClick(true);
        mapView.refresh();
    }
    
    
    /**
     * Uses a fixed accuracy of 200 and sets no direction. It jumps to the point with setCenter
     * instead of animating, and it does not enable the compass.
     */
    public static void setMyLoc(MapView mapView, double mLatitude, double mLongitude) {
        mapView.setBuiltInZoomControls(true);
        LocationData locationData = new LocationData();
        locationData.latitude = mLatitude; 
        locationData.longitude = mLongitude;
        locationData.accuracy = 200;      
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(16);
        mapView.getController().setCenter(new GeoPoint((int)(mLatitude*1e6), (int)(mLongitude*1e6)));
        
        MyLocationOverlay mMyLocationOverlay = new MyLocationOverlay(mapView);
        mMyLocationOverlay.setData(locationData);
        mapView.getOverlays().add(mMyLocationOverlay);
        mapView.refresh();
    }
}
