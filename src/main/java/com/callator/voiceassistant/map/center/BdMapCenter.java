/*
 * Shows a Baidu MapView at zoom level 17, centred on a fixed point that a MyLocationOverlay marks.
 * It forwards the activity's pause, resume and destroy events to both the view and BdMapUtil.
 */
package com.callator.voiceassistant.map.center;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.R;

public class BdMapCenter extends Activity {

	private MapView mMapView;
	private MyLocationOverlay mOverlay;
	
	/**
	 * 有overlay。根据overlay设置经纬度
	 */
	private void setCenterHaveOverlay() {
		// GeoPoint takes microdegrees: 31203450 and 121588514 divided by 1,000,000 give the
		// 31.20345 and 121.588514 set on the overlay below, so the marker sits on the centre
		// point.
		GeoPoint point = new GeoPoint(31203450,121588514);
		
		//设置中心点
		mMapView.getController().setCenter(point);
		
		
		//设置经纬度
		mOverlay = new MyLocationOverlay(mMapView);
		LocationData locData=new LocationData();
		locData.latitude=Double.valueOf("31.20345");
		locData.longitude=Double.valueOf("121.588514");
		mOverlay.setData(locData);
		mMapView.getOverlays().add(mOverlay);
	}
	
	/**
	 * 没有overlay。直接设置经纬度
	 */
	private void setCenterNoOverlay() {

		//设置缩放级别
		mMapView.getController().setZoom(17.0f);
		
		GeoPoint point = new GeoPoint(32057233, 118778068);
		
		//设置中心点
		mMapView.getController().setCenter(point);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		// This runs before setContentView, so the map setup is done before the layout's MapView is
		// created.
		BdMapUtil.initMap(this);
		
		setContentView(R.layout.map_center_map);
		
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);

		//设置缩放等级
		mMapView.getController().setZoom(17.0f);
		
		setCenterHaveOverlay();

	}
	

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The view is released after super.onDestroy, and BdMapUtil's teardown comes last, after
		// the view has been destroyed.
		mMapView.destroy();
		
		BdMapUtil.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		BdMapUtil.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BdMapUtil.onResume();
		mMapView.onResume();
	}

}
