/*
 * Shows POI search results on a map, in one of two modes chosen by the launching intent. In item
 * mode it plans a walking route from the user's position to one clicked POI. In list mode it draws
 * every POI from the passed list as an overlay. onCreate must build the views and the search
 * object first, then read the intent (which centers the map), then draw the route or overlay. The
 * traffic layer starts from a stored preference and is toggled by TrafficButtonListener.
 */
package com.callator.voiceassistant.map.poisearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.map.BdMapUtil;
import com.callator.voiceassistant.map.R;
import com.callator.voiceassistant.map.locate.Locate;
import com.callator.voiceassistant.map.util.LogUtil;
import com.callator.voiceassistant.map.util.PreferenceContext;

import java.util.ArrayList;

/*
 * 搜索结果的Activity
 */
public class PoiSearchMapActivity extends BaseActivity {
    MapView mMapView;
    private Button mPoiSearchBack;
    PreferenceContext mPreContext;
    ImageView mImgTraffic;
    // BDMapUtil中得到的mapManager
    private BMapManager mBMapManager;
    // 我当前位置的经纬度
    private int mMyLatitude;
    private int mMyLongitude;
    // 终点的经纬度，如果是用户点击了地图上的item后转到该页面，则搜索该item所在的位置
    private GeoPoint mEndGeoPoint;
    private GeoPoint mStartGeoPoint;
    /**
     * True when the screen was opened from a clicked item: then mEndGeoPoint is set and infoList
     * stays null; otherwise infoList is filled and mEndGeoPoint stays null.
     */
    private boolean mIsComeClickItem;
    private MKPoiInfoUtil mMKPoiInfoUtil;
    ArrayList<MKPoiInfo> infoList;
    boolean mTrafficStatus;
    // 覆盖物
    private PoiOverlay mPoiOverlay;
    private RouteOverlay mRouteOverlay;
    // MKSearch
    private MKSearch mMKSearch;
    // 定位
    private Locate mLoc;

    
    /**
     * Reads the mode and the user's coordinates, as int microdegrees as GeoPoint takes them; a
     * missing coordinate extra defaults to 0. It centers mMapView, so it must run after
     * initViewData has looked the view up.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mIsComeClickItem = intent.getBooleanExtra("IKEY_BOOL_POISEARCH_ITEM_CLICKABLE", false);
        // 此时传过来的数据为我当前的经纬度
        
        // 我的位置
        mMyLatitude = intent.getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", 0);
        mMyLongitude = intent.getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", 0);
        
        GeoPoint myPoint = new GeoPoint(mMyLatitude, mMyLongitude);
        mMapView.getController().setCenter(myPoint);
        // 如果是点击item后传过来的，则传过来的是item的经纬度
        if (mIsComeClickItem) {
            int latitude = intent.getIntExtra("IKEY_INT_POISEARCH_LATITUDE", 0);
            int longitude = intent.getIntExtra("IKEY_INT_POISEARCH_LONGITUDE", 0);
            // 终点的经纬度，如果是用户点击了地图上的item后转到该页面，则搜索该item所在的位置
            mEndGeoPoint = new GeoPoint(latitude, longitude);
        } else {
            // In list mode the POIs come as a serializable wrapper under the same key
            // PoiSearchWidgetActivity uses; a missing extra gives null here, and the next call
            // then throws NullPointerException.
            mMKPoiInfoUtil = (MKPoiInfoUtil) intent.getSerializableExtra("IKEY_POISEARCH_INFO_ARRAYLIST");
            infoList = mMKPoiInfoUtil.getMKPoiInfoArrayList();
        }
    }
    
    /**
     * Needs mBMapManager set first because MKSearch.init uses it. The search is initialized here
     * with no listener; PoiSearchRoute later re-initializes the same object with a route listener
     * before a search is issued.
     */
    private void initViewData() {
        mMapView = (MapView) findViewById(R.id.hotBmapView);
        mMapView.refresh();
        mImgTraffic = (ImageView) findViewById(R.id.hotImgTraffic);
        mPreContext = new PreferenceContext(this);
        mMapView.setBuiltInZoomControls(true);
        mMapView.getController().setZoom(16);
        mMapView.getController().enableClick(true);
        mMKSearch = new MKSearch();
        mMKSearch.init(mBMapManager, null);
        
        // The same preference key is read and written by BdMapRouteMapActivity, so the traffic
        // layer state carries over between the two map screens.
        mTrafficStatus = mPreContext.getPrefBoolean("PKEY_BOOL_MAP_TRADFFIC_STATUS", false);
        if (mTrafficStatus) {
            mImgTraffic.setImageResource(R.drawable.icon_traffic_light_on);
        } else {
            mImgTraffic.setImageResource(R.drawable.icon_traffic_light_off);
        }
        mMapView.setTraffic(mTrafficStatus);
        mImgTraffic.setOnClickListener(new TrafficButtonListener(this));
        
        mPoiSearchBack = (Button) findViewById(R.id.poiSearchBack);
        mPoiSearchBack.setOnClickListener(new PoiBackClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map manager must exist before setContentView inflates the MapView and before
        // initViewData passes it to MKSearch.init.
        mBMapManager = BdMapUtil.initMap(this);
        // requestWindowFeature has to be called before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_poisearch_map);
        // initViewData must precede getIntentData (which centers mMapView), and both must precede
        // setHotLocAndRoute, which needs the coordinates, the mode and mMKSearch.
        initViewData();
        getIntentData();
        setHotLocAndRoute();
        // Re-centers on the user's position after any overlay was added, so the view starts at the
        // user rather than where drawing left it.
        setCenterNoOverlay();
    }
    
    /**
     * Centers on the user and marks the position with a location overlay. LocationData takes
     * degrees, so the microdegree ints are divided by 1E6, e.g. 1500000 becomes 1.5.
     */
    private void setCenterHaveOverlay() {
        GeoPoint myPoint = new GeoPoint(mMyLatitude, mMyLongitude);
        mMapView.getController().setCenter(myPoint);
        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);
        LocationData locData = new LocationData();
        locData.latitude = mMyLatitude / 1E6;
        locData.longitude = mMyLongitude / 1E6;
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        mMapView.refresh();
    }
    
    private void setCenterNoOverlay() {
        GeoPoint myPoint = new GeoPoint(mMyLatitude, mMyLongitude);
        mMapView.getController().setCenter(myPoint);
        mMapView.refresh();
    }
    
    /**
     * Builds a fresh RouteOverlay and lets PoiSearchRoute re-init mMKSearch with a listener
     * holding that overlay and the end point. The walking request below then reports its result to
     * that listener, not to this method. Both nodes are given by point, with the same city name
     * passed for start and end.
     */
    private void searchRoute(GeoPoint start, GeoPoint end) {
        LogUtil.e("PoiSearchMapActivity searchRoute start" + start.getLatitudeE6() + ":" + start.getLongitudeE6() + ";end " + end.getLatitudeE6() + ":"
                + end.getLongitudeE6());
        PoiSearchRoute mPoiSearchRoute = new PoiSearchRoute(this);
        mRouteOverlay = new RouteOverlay(this, mMapView);
        mPoiSearchRoute.initSearch(mMKSearch, mMapView, mBMapManager, mRouteOverlay, end);
        MKPlanNode start1 = new MKPlanNode();
        start1.pt = start;
        MKPlanNode end1 = new MKPlanNode();
        end1.pt = end;
        mMKSearch.setDrivingPolicy(0);
        mMKSearch.walkingSearch("上海市", start1, "上海市", end1);
    }
    
    /**
     * Puts all of infoList into one PoiOverlay on top of the map's existing overlays; refresh is
     * needed for the new overlay to be drawn.
     */
    private void setHotPoiAllLoc() {
        mPoiOverlay = new PoiOverlay(this, mMapView);
        mPoiOverlay.setData(infoList);
        mMapView.getOverlays().add(mPoiOverlay);
        mMapView.refresh();
    }
    // 热点的位置和路径
    private void setHotLocAndRoute() {
        // 0 is the getIntExtra default, so a missing coordinate skips both route and overlay. One
        // zero is enough: latitude 0 with any longitude returns here and leaves only the centered
        // map.
        if (mMyLatitude == 0 || mMyLongitude == 0) {
            return;
        }
        if (mIsComeClickItem) {
            mStartGeoPoint = new GeoPoint(mMyLatitude, mMyLongitude);
            searchRoute(mStartGeoPoint, mEndGeoPoint);
        } else {
            setHotPoiAllLoc();
        }
        
    }
    
    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown; the location client is
        // released only if mLoc was ever set.
        mMapView.destroy();
        super.onDestroy();
        if (mLoc != null) {
            mLoc.destoryLocate(mLoc.getLocClient());
        }
    }
    
    @Override
    protected void onPause() {
        // Forwards lifecycle to the map view so it pauses and resumes rendering with the activity.
        mMapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    
}
