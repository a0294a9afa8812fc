/*
 * Shows the user's own position on a map. On creation it centres the map at zoom 17 on the
 * coordinates held by the parent activity, and adds a my-location overlay after enabling both
 * location providers. It also applies the saved traffic-layer preference and builds a location
 * client that is given locationListener. The lifecycle methods all act on that one client and
 * listener, and each checks the client for null first because onDestroy can clear it.
 */
package com.almefen.assistant.map;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MyLocationOverlay;
import com.almefen.assistant.R;

public class LocationPositionActivity extends LocationActivity {

    /**
     * Stays null until onCreate builds it and can be set back to null in onDestroy, so every
     * lifecycle method tests it before use.
     */
    LocationClient locationClient;
    Handler handler3;
    /**
     * Created once in the constructor, so onCreate, onPause, onResume and onDestroy all hand the
     * same listener instance to the client.
     */
    BDLocationListener locationListener;

    public LocationPositionActivity() {
    	locationClient = null;
        handler3 = new LocationHandler(this);
        locationListener = new LocationUpdateListener(this);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this screen, so the map base class is told none is displayed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.titleView.setText("定位");
        this.mapView.setBuiltInZoomControls(true);
        // The controller must be fetched first because both the zoom and the centre are set
        // through it.
        this.mapController = this.mapView.getController();
        this.mapController.setZoom(17);
        // GeoPoint takes micro-degree integers, so 39.9 degrees arrives as 39900000 in the E6
        // fields inherited from the parent activity.
        this.centerPoint = new GeoPoint(this.latitudeE6, this.longitudeE6);
        this.mapController.setCenter(this.centerPoint);

        MKLocationManager locationManager = mapManager.getLocationManager();
        locationManager.enableProvider(1);
        locationManager.enableProvider(0);
        locationOverlay = new MyLocationOverlay(this, mapView);
        locationOverlay.enableMyLocation();
        mapView.getOverlays().add(locationOverlay);

        // Traffic defaults to off when never saved, and the icon and the map layer are set in the
        // same branch so they match when the screen opens.
        boolean hasTraffic = settings.getPrefBoolean("PKEY_IS_TRAFFIC_LINGT_ON", false);
        if (hasTraffic) {
            trafficIcon.setImageResource(R.drawable.ic_traffic_open);
            mapView.setTraffic(true);
        } else {
            trafficIcon.setImageResource(R.drawable.ic_traffic_close);
            mapView.setTraffic(false);
        }

        // The option object is filled in before it is passed to the client, and the listener is
        // given to the client before the final call starts it working.
        locationClient = new LocationClient(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.a();
        locationClientOption.a("bd09ll");
        locationClientOption.a(1);
        locationClientOption.c("locSDKDemo2");
        locationClientOption.b();
        locationClient.a(locationClientOption);
        locationClient.b(locationListener);
        locationClient.c();

        mapView.setOnTouchListener(new MapTouchListener(this));

    }

    @Override
    protected void onDestroy() {

        // The listener call runs whenever a client exists, but the field is cleared only when the
        // client's b() check returns true.
        if (locationClient != null)
            locationClient.c(locationListener);
        if (locationClient != null && locationClient.b()) {
            locationClient.d();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Undone in onResume, which passes the same listener back and repeats the start call.
        if (locationClient != null) {
            locationClient.c(locationListener);
            locationClient.d();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (locationClient != null) {
            locationClient.b(locationListener);
            locationClient.c();
        }
        super.onResume();
    }
}
