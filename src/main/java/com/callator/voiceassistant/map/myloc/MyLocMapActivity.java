/*
 * Full-screen map activity that shows where the user is, with a traffic-layer toggle and a back
 * button. onCreate initialises the map library, inflates the layout and wires the views, then
 * reads coordinates from the launching intent. If both coordinates are present the marker is
 * placed at once; otherwise a Locate request is started and its result goes to
 * LocateCompleteListener. The lifecycle overrides forward pause, resume, destroy and saved state
 * to the MapView and to BdMapUtil.
 */
package com.callator.voiceassistant.map.myloc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.LogUtil;
import com.callator.voiceassistant.map.util.PreferenceContext;

public class MyLocMapActivity extends BaseActivity {
    MapView mMapView = null;
    ImageView mImgTraffic;
    private Locate mLoc;
    private double mLatitude;
    private double mLongitude;
    boolean mTrafficStatus;
    PreferenceContext mPreContext;
    private Button mMylocBack;

    /**
     * Missing extras default to -1, which serves as the "not given" marker, so a coordinate of
     * exactly -1 is treated as absent. This method must run after initView, because placing the
     * marker needs mMapView.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mLatitude = intent.getDoubleExtra("IKEY_DOUBLE_MYLOC_LATITUDE", -1);
            mLongitude = intent.getDoubleExtra("IKEY_DOUBLE_MYLOC_LONGITUDE", -1);
            LogUtil.d("MyLocMapActivity getIntentData() mLatitude:mLongitude=" + mLatitude + ":" + mLongitude);
            if (mLatitude != -1 && mLongitude != -1) {
                BdMapMyLocUtil.setMyLoc(mMapView, mLatitude, mLongitude);
            }
        }
    }

    private void initView() {
        mMapView = (MapView) this.findViewById(R.id.bmapView_myloc);
        mImgTraffic = (ImageView) findViewById(R.id.imgTrafficIv);
        mPreContext = new PreferenceContext(this);
        // The saved traffic flag, which is false when nothing was stored, drives both the icon and
        // the map's traffic layer, so the two start out in agreement.
        mTrafficStatus = mPreContext.getPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", false);
        if (mTrafficStatus) {
            mImgTraffic.setImageResource(R.drawable.icon_traffic_light_on);
        } else {
            mImgTraffic.setImageResource(R.drawable.icon_traffic_light_off);
        }
        mMapView.setTraffic(mTrafficStatus);
        mImgTraffic.setOnClickListener(new TrafficToggleListener(MyLocMapActivity.this));
        mMylocBack = (Button) findViewById(R.id.mylocBack);
        mMylocBack.setOnClickListener(new BackClickListener(MyLocMapActivity.this));
    }

    /**
     * Keeps the Locate in mLoc so that onDestroy can release its client.
     */
    private void setMyLoc() {
        LogUtil.e("MyLocMapActivity  setMyLoc()");
        mLoc = new Locate(this);
        mLoc.startLcate();
        mLoc.setLocateComplete(new LocateCompleteListener(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Map initialisation runs before the layout containing the MapView is inflated.
        BdMapUtil.initMap(MyLocMapActivity.this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.map_myloc_map);
        initView();
        getIntentData();
        // No coordinates passed in: locate the device instead
        if (mLatitude == -1 || mLongitude == -1) {
            setMyLoc();
        }
    }

    protected void onDestroy() {
        mMapView.destroy();
        BdMapUtil.onDestroy();
        super.onDestroy();
        // mLoc is only set when the device had to be located, so it is null when the coordinates
        // came in the intent.
        if (mLoc != null) {
            mLoc.destoryLocate(mLoc.getLocClient());
        }
    }

    protected void onPause() {
        mMapView.onPause();
        BdMapUtil.onPause();
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        mMapView.onResume();
        BdMapUtil.onResume();
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
